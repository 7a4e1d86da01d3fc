/*
 * Builds a strict preference matrix from a hesitant preference structure, keeping for each pair of
 * alternatives only the positive difference between the mean degrees in the two directions.
 * Subclasses fill values and the inherited alternativesRanking list. The getters then read them,
 * so they rely on one ranking having been added per alternative. A static helper ranks a plain
 * array of values by each value's first index in descending order.
 */
package brilato.hpr.ranking;

import brilato.cm.CM;
import brilato.hpr.valuation.HesitantNumericValuation;
import brilato.structure.Structure;
import brilato.structure.ranking.AbstractDominanceRanking;
import brilato.structure.ranking.AlternativeRanking;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HPRDominanceRanking extends AbstractDominanceRanking {

	protected Integer numberOfAlternatives;
	/**
	 * One score per alternative; left null here for subclasses to fill.
	 */
	protected Float[] values;

	private HPRDominanceRanking() {
		super();
	}

	public HPRDominanceRanking(Structure hpr) {
		this();
		// Must run before the relation is computed, since that step writes into cm.
		prepareStructures(hpr.getPreferenceSize());
		computeStrictPreferenceRelation(hpr);
	}

	private void prepareStructures(int numberOfAlternatives) {
		this.numberOfAlternatives = numberOfAlternatives;
		this.cm = new CM(numberOfAlternatives);
		values = new Float[numberOfAlternatives];
		setMinimumValueAtDiagonal();
	}

	private void setMinimumValueAtDiagonal() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			// An alternative never strictly prefers itself, so the diagonal is zero.
			cm.setValue(i, i, 0f);
		}
	}

	private void computeStrictPreferenceRelation(Structure s) {
		float value = 0.0f, value1 = 0.0f, value2 = 0.0f;
		for (int i = 0; i < numberOfAlternatives - 1; i++) {
			for (int j = i + 1; j < numberOfAlternatives; j++) {
				// Compute the mean degrees of both directions
				value1 = 0f;
				value2 = 0f;
				// The loop bound comes from (i,j) but also indexes (j,i), so both directions must
				// hold the same number of hesitant values.
				for (int j2 = 0; j2 < ((HesitantNumericValuation) s.getValue(i, j)).getNumHesitantValues(); j2++) {
					value1 = value1 + ((HesitantNumericValuation) s.getValue(i, j)).getHesitantValue(j2).getDegree();
					value2 = value2 + ((HesitantNumericValuation) s.getValue(j, i)).getHesitantValue(j2).getDegree();
				}
				value1 = value1 / ((HesitantNumericValuation) s.getValue(i, j)).getNumHesitantValues();
				value2 = value2 / ((HesitantNumericValuation) s.getValue(j, i)).getNumHesitantValues();

				// Compute the p_X_pref_Y value
				value = value1 - value2;

				// Example: means 0.7 and 0.4 give 0.3 at (i,j) and 0 at (j,i); equal means put 0
				// in both cells.
				if (value > 0) {
					cm.setValue(i, j, value);
					cm.setValue(j, i, 0f);
				} else {
					cm.setValue(j, i, -1f * value);
					cm.setValue(i, j, 0f);
				}
			}
		}
	}

	public Integer[] getAlternativesOrder() {
		Integer[] result = new Integer[numberOfAlternatives];
		for (int i = 0; i < numberOfAlternatives; i++) {
			// Entry i is the position of alternative i, not the alternative at position i.
			result[i] = alternativesRanking.get(i).getPosition();
		}
		return result;
	}

	public Float[] getAlternativesValues() {
		return values;
	}

	public AlternativeRanking[] getAlternativesRanking() {
		AlternativeRanking[] result = new AlternativeRanking[numberOfAlternatives];
		for (int i = 0; i < numberOfAlternatives; i++) {
			result[i] = alternativesRanking.get(i);
		}
		return result;
	}

	public static AlternativeRanking[] computeRanking(Float[] values) {
		AlternativeRanking[] result = new AlternativeRanking[values.length];
		List<Float> orderedValues = new ArrayList<Float>();
		for (int i = 0; i < values.length; i++) {
			orderedValues.add(values[i]);
		}
		// Example: values [0.2, 0.5, 0.5] sort to [0.5, 0.5, 0.2], giving positions 2, 0 and 0;
		// ties share the first matching index.
		Collections.sort(orderedValues);
		Collections.reverse(orderedValues);

		for (int i = 0; i < values.length; i++) {
			boolean find = false;
			int pos = 0;
			do {
				// Compares primitive floats so equal boxed values match even when they are
				// different Float objects.
				if (orderedValues.get(pos).floatValue() == values[i].floatValue()) {
					find = true;
				} else {
					pos++;
				}
			} while (!find);
			result[i] = new AlternativeRanking(pos, values[i]);
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < numberOfAlternatives; i++) {
			if (i > 0) {
				result.append(",");
			}
			result.append(alternativesRanking.get(i));
		}
		// Wraps the comma-joined rankings in brackets, one entry per alternative in index order.
		return MessageFormat.format("[{0}]", result);
	}

}
