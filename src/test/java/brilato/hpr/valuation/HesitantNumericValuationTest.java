/*
 * Tests ordering, Hamming distance and cloning of hesitant valuations and expert degrees.
 */
package brilato.hpr.valuation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HesitantNumericValuationTest {

	/**
	 * Two degrees, the first from expert 0 and the last from expert 1.
	 */
	private static HesitantNumericValuation valuation(float first, float last) {
		return new HesitantNumericValuation(new LinkedList<>(List.of(new ExpertDegree(0, first), new ExpertDegree(1, last))));
	}

	@Test
	void compareToByFirstThenLastDegree() {
		// The first degrees decide (0.2 < 0.3); when they are equal the last ones do (0.6 > 0.5).
		assertTrue(valuation(0.2f, 0.6f).compareTo(valuation(0.3f, 0.4f)) < 0);
		assertTrue(valuation(0.2f, 0.6f).compareTo(valuation(0.2f, 0.5f)) > 0);
		// Against a one-degree valuation the result is 1, though 0.2 is below 0.9.
		assertEquals(1, valuation(0.2f, 0.6f).compareTo(new HesitantNumericValuation(0, 0.9f)));
	}

	@Test
	void hammingDistanceIsTheMeanAbsoluteDifference() {
		// (|0.2 - 0.4| + |0.6 - 0.6|) / 2 = 0.1.
		assertEquals(0.1, valuation(0.2f, 0.6f).distanceHammingHesitantFuzzySet(valuation(0.4f, 0.6f)), 1e-6);
	}

	@Test
	void clones() throws CloneNotSupportedException {
		ExpertDegree degree = new ExpertDegree(2, 0.3f);
		ExpertDegree clone = degree.clone();
		// A clone is a new object with the same text.
		assertNotSame(degree, clone);
		assertEquals(degree.toString(), clone.toString());

		HesitantNumericValuation valuation = new HesitantNumericValuation(List.of(degree));
		assertEquals(valuation.toString(), valuation.clone().toString());
	}
}
