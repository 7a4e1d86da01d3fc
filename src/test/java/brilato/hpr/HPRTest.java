/*
 * Unit tests for the hesitant preference relation: parsing its text form, setting values with
 * their reciprocals, and checking degree ranges. They also cover padding cells to a common number
 * of degrees and the cohesion, distance, similarity and display values. The helpers build
 * valuations where the i-th degree belongs to expert i, and read degrees back in stored order.
 */
package brilato.hpr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.fpr.FPR;
import brilato.hpr.valuation.ExpertDegree;
import brilato.hpr.valuation.HesitantNumericValuation;

import java.util.List;

import org.junit.jupiter.api.Test;

class HPRTest {

	/**
	 * Rows are split by a colon and cells by commas; each braced cell holds expert-degree pairs,
	 * with -1 as the expert of the diagonal cells.
	 */
	static final String TWO_ALTERNATIVES = "{-1-SEPARATOR-0.5},{0-SEPARATOR-0.2_SEPARATOR_1-SEPARATOR-0.6}"
			+ ":{0-SEPARATOR-0.8_SEPARATOR_1-SEPARATOR-0.4},{-1-SEPARATOR-0.5}";

	static HesitantNumericValuation valuation(float... degrees) {
		HesitantNumericValuation result = new HesitantNumericValuation();
		for (int expert = 0; expert < degrees.length; expert++) {
			result.addHesitantValueNotOrder(new ExpertDegree(expert, degrees[expert]));
		}
		return result;
	}

	/**
	 * Throws ClassCastException if a cell holds another kind of value.
	 */
	static List<Float> degrees(Object valuation) {
		return ((HesitantNumericValuation) valuation).getHesitantValues().stream().map(ExpertDegree::getDegree).toList();
	}

	/** (0,1), (0,2) and (1,2) of a 3x3 relation, their reciprocals set with them */
	static HPR relation(HesitantNumericValuation v01, HesitantNumericValuation v02, HesitantNumericValuation v12) {
		HPR result = new HPR(3);
		result.setValueSymmetrically(0, 1, v01);
		result.setValueSymmetrically(0, 2, v02);
		result.setValueSymmetrically(1, 2, v12);
		return result;
	}

	@Test
	void parseGeneratesRoundTripsAndRefuses() {
		HPR generated = HPR.parseHPR("generate(4)");
		assertEquals(4, generated.getPreferenceSize());
		for (int i = 0; i < 4; i++) {
			degrees(generated.getValue(i, i)).forEach(degree -> assertEquals(0.5f, degree));
			for (int j = i + 1; j < 4; j++) {
				float degree = degrees(generated.getValue(i, j)).get(0);
				// Only each cell's first degree is checked; the 0.0051 tolerance lets the
				// reciprocal miss 1 - degree by just over half a hundredth.
				assertEquals(1 - degree, degrees(generated.getValue(j, i)).get(0), 0.0051);
			}
		}
		assertEquals(TWO_ALTERNATIVES, HPR.parseHPR(TWO_ALTERNATIVES).toString());
		// An empty text gives a relation of size 0 rather than an error.
		assertEquals(0, HPR.parseHPR("").getPreferenceSize());
		// Cells with no pairs are refused, and the message quotes the whole input.
		IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> HPR.parseHPR("{},{}"));
		assertEquals("Invalid value for generating a hesitant fuzzy preference relation: {},{}", refused.getMessage());
	}

	@Test
	void editSetsReciprocalAndChecksValuesAndIndexes() {
		HPR hpr = new HPR(3);
		hpr.setValueSymmetrically(0, 1, valuation(0.27f));
		assertEquals(List.of(0.73f), degrees(hpr.getValue(1, 0)));
		// Degrees above 1 or below 0 are refused, while 0 and 1 themselves pass, and so does the
		// missing value.
		assertFalse(hpr.isValidForPreferences(valuation(0.3f, 1.2f)));
		assertFalse(hpr.isValidForPreferences(valuation(-0.1f)));
		assertTrue(hpr.isValidForPreferences(valuation(0f, 1f)));
		assertTrue(hpr.isValidForPreferences(HPR.MISSING_VALUE));
		assertThrows(IllegalArgumentException.class, () -> hpr.getValue(3, 0));
	}

	@Test
	void normalizePadsWithTheMeanOfTheExtremes() {
		HPR hpr = relation(valuation(0.2f, 0.6f), valuation(0.1f, 0.5f, 0.9f), valuation(0.7f));
		// The largest cell, (0,2), has three degrees; the smallest, (1,2) or any diagonal cell,
		// has one.
		assertEquals(3, HPR.maximumSizeForNormalization(List.of(hpr, new HPR(2))));
		assertEquals(1, HPR.minimumSizeForNormalization(List.of(hpr)));
		hpr.normalize(3);
		// Cell (0,1) gains (0.2 + 0.6) / 2 = 0.4, placed between them, and its reciprocal becomes
		// 1 - 0.6, 1 - 0.4, 1 - 0.2.
		assertEquals(List.of(0.2f, 0.4f, 0.6f), degrees(hpr.getValue(0, 1)));
		assertEquals(List.of(0.4f, 0.6f, 0.8f), degrees(hpr.getValue(1, 0)));
		// A single degree is both of its own extremes, so 0.7 is repeated.
		assertEquals(List.of(0.7f, 0.7f, 0.7f), degrees(hpr.getValue(1, 2)));
		assertEquals(List.of(0.5f, 0.5f, 0.5f), degrees(hpr.getValue(2, 2)));
		assertEquals(List.of(0.5f), degrees(new HPR(2).getValue(0, 0)));

		HPR incomplete = new HPR(3);
		incomplete.setValueSymmetrically(0, 1, valuation(0.2f, 0.6f));
		incomplete.normalize(2);
		// A cell that was never set stays empty after normalizing, while the diagonal is still
		// padded.
		assertEquals(List.of(), degrees(incomplete.getValue(0, 2)));
		assertEquals(List.of(0.5f, 0.5f), degrees(incomplete.getValue(1, 1)));
	}

	@Test
	void cohesionDistanceAndSimilarity() {
		HPR first = relation(valuation(0.2f, 0.6f), valuation(0.3f, 0.4f), valuation(0.5f, 0.9f));
		HPR second = relation(valuation(0.4f, 0.6f), valuation(0.3f, 0.4f), valuation(0.5f, 0.9f));
		// widths in order of their lowest degree: 0.4 0.4 0.1 0.4 0.4 0.1; 1 - (1.3 + (0.4 + 0.1) / 2) / 5
		assertEquals(0.69, first.computeCohesionHesitantPreferenceRelation(), 1e-6);
		// (0.02 + 0.02) / 6 under the root
		assertEquals(Math.sqrt(0.04 / 6), first.distanceEuclideanHesitantPreferenceRelations(second), 1e-6);
		FPR similarity = first.similarityMatrixHesitantPreferenceRelations(second);
		// Cell (1,0) holds 0.8 and 0.4 against 0.6 and 0.4, so (0.2² + 0) / 2 = 0.02 and the
		// similarity is 1 minus its root; equal cells and the diagonal give 1.
		assertEquals(1 - Math.sqrt(0.02), (float) similarity.getValue(1, 0), 1e-6);
		assertEquals(1f, (float) similarity.getValue(1, 2), 1e-6);
		assertEquals(1f, (float) similarity.getValue(0, 0), 1e-6);
	}

	@Test
	void visualizeValuesAndPrettyString() {
		HPR hpr = HPR.parseHPR(TWO_ALTERNATIVES);
		// Each cell shows the mean of its two degrees: (0.2 + 0.6) / 2 = 0.4 and (0.8 + 0.4) / 2 =
		// 0.6.
		assertArrayEquals(new Float[][] { { 0.5f, 0.4f }, { 0.6f, 0.5f } }, hpr.obtainVisualizeValues());
		// Expert indexes are dropped, each degree ends with a comma and each row ends with a
		// newline.
		assertEquals("{0.5,}{0.2,0.6,}\n{0.8,0.4,}{0.5,}\n", hpr.toPrettyString());
	}
}
