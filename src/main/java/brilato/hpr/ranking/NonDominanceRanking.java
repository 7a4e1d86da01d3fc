package brilato.hpr.ranking;

import brilato.structure.Structure;
import brilato.structure.ranking.AlternativeRanking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NonDominanceRanking extends HPRDominanceRanking {

	public NonDominanceRanking(Structure s) {
		super(s);
		computeMaxNonDominanceValues();
		computeRanking();
	}

	private void computeMaxNonDominanceValues() {
		// Obtain max NonDominance Degree value for each alternative
		// (column in preference matrix)
		for (int i = 0; i < numberOfAlternatives; i++) {
			float max = 0;
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					float value = cm.getValue(j, i);
					if (value > max) {
						max = value;
					}
				}
			}
			// Store max value for non dominance degree for each alternative
			// The complementary of the DC in dominance has been extracted (NDC=1-DC)
			values[i] = (float) Math.round((1f - max) * 100) / 100;
		}
	}

	private void computeRanking() {
		// Ranking vectors
		Map<Float, Integer> ndValues = new HashMap<>();

		// Set of alternatives to be ordered
		Set<Integer> toSelect = new HashSet<>();

		// Initialise the set with all alternative ids
		for (int i = 0; i < numberOfAlternatives; i++) {
			toSelect.add(i);
		}
		float max;
		int nextPos = 0;
		// Positions are 1-based. The next group starts after every alternative already placed. For
		// example, 0.9, 0.9 and 0.6 give positions 1, 1 and 3.
		int pos = 1;

		// Iterate until all alternatives are ordered
		while (!toSelect.isEmpty()) {
			// Find the max NonDominance value from the input vector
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
					nextPos++;
				}
			}

			// Remove the selected alternatives from the set
			for (Integer alternative : selected) {
				toSelect.remove(alternative);
			}

			// Store the ranking vectors
			ndValues.put(max, pos);
			pos = nextPos + 1;
		}

		pos = 0;
		float value = -1;
		// Fill the rankings vectors
		for (int i = 0; i < numberOfAlternatives; i++) {
			value = values[i];
			pos = ndValues.get(value);
			// Store the ranking
			AlternativeRanking alternativeRanking = new AlternativeRanking(pos, value);
			alternativesRanking.add(alternativeRanking);
		}
	}

}
