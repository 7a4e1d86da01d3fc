package brilato.hpr.ranking;

import brilato.structure.Structure;
import brilato.structure.ranking.AlternativeRanking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Ranks alternatives by the strongest strict preference any other alternative holds over each one.
 */
public class DominanceRanking extends HPRDominanceRanking {

	public DominanceRanking(Structure hpr) {
		super(hpr);
		computeMaxDominanceValues();
		computeRanking();
	}

	private void computeMaxDominanceValues() {
		// Obtain max Degree of Preference value for each alternative
		// (column in preference matrix)
		for (int i = 0; i < numberOfAlternatives; i++) {
			float max = 0;
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					// Entry (j, i) is how strongly j is strictly preferred over i.
					float value = cm.getValue(j, i);
					if (value > max) {
						max = value;
					}
				}
			}
			// Store max value for dominance degree for each alternative
			values[i] = (float) Math.round(max * 100) / 100;
		}
	}

	private void computeRanking() {
		// Ranking vectors
		Map<Float, Integer> dominanceValues = new HashMap<>();

		// Set of alternatives to be ordered
		Set<Integer> toSelect = new HashSet<>();

		// Initialise the set with all alternative ids
		for (int i = 0; i < numberOfAlternatives; i++) {
			toSelect.add(i);
		}
		float max;
		int pos = 0;

		// Iterate until all alternatives are ordered
		while (!toSelect.isEmpty()) {
			// Find the max dominance value from the input vector
			max = 0;
			for (Integer alternative : toSelect) {
				if (values[alternative] > max) {
					max = values[alternative];
				}
			}

			// Retrieved all alternatives with max degree
			Set<Integer> selected = new HashSet<>();
			for (Integer alternative : toSelect) {
				if (values[alternative] == max) {
					selected.add(alternative);
					// pos counts the alternatives placed so far, so each level stores the count
					// after its group. For example, the values 0.5, 0.5 and 0.2 give 0.5 position
					// 2 and 0.2 position 3.
					pos++;
				}
			}

			// Remove the selected alternatives from the set
			for (Integer alternative : selected) {
				toSelect.remove(alternative);
			}

			// Add dominance level value
			dominanceValues.put(max, pos);
		}

		pos = 0;
		float value = -1;
		// Fill the rankings vectors
		for (int i = 0; i < numberOfAlternatives; i++) {
			value = values[i];
			// Keys are taken from the same values array, so the lookup always matches.
			pos = dominanceValues.get(value);
			// Store the ranking
			AlternativeRanking alternativeRanking = new AlternativeRanking(pos, value);
			alternativesRanking.add(alternativeRanking);
		}
	}
}
