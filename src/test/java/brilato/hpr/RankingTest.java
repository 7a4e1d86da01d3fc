/*
 * Ranks one three-alternative relation by non-dominance and by dominance, and checks the position
 * helper, to show where tied alternatives land.
 */
package brilato.hpr;

import static brilato.hpr.HPRTest.relation;
import static brilato.hpr.HPRTest.valuation;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import brilato.hpr.ranking.DominanceRanking;
import brilato.hpr.ranking.HPRDominanceRanking;
import brilato.structure.ranking.AlternativeRanking;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RankingTest {

	// strict preferences: 0 over 1 and 0 over 2 by 0.4, 1 and 2 indifferent
	private final HPR tied = relation(valuation(0.7f), valuation(0.7f), valuation(0.5f));

	@Test
	void nonDominanceRanksTiesAtTheirBestPosition() {
		HPRDominanceRanking ranking = (HPRDominanceRanking) tied.createRanking();
		// Alternatives 1 and 2 each lose to 0 by 0.4, so their value is 1 - 0.4 = 0.6.
		assertArrayEquals(new Float[] { 1f, 0.6f, 0.6f }, ranking.getAlternativesValues());
		assertArrayEquals(new Integer[] { 1, 2, 2 }, ranking.getAlternativesOrder());
	}

	@Test
	void dominanceRanksTiesAtTheirLastPosition() {
		DominanceRanking ranking = new DominanceRanking(tied);
		// Values of 0.4 for alternatives 1 and 2 mirror how strongly 0 is preferred over them; 0,
		// with value 0, is placed 3 and the tied pair 2.
		assertArrayEquals(new Float[] { 0f, 0.4f, 0.4f }, ranking.getAlternativesValues());
		assertArrayEquals(new Integer[] { 3, 2, 2 }, ranking.getAlternativesOrder());
	}

	@Test
	void computeRankingGivesTheFirstPlaceOfEachValue() {
		AlternativeRanking[] ranking = HPRDominanceRanking.computeRanking(new Float[] { 0.3f, 0.8f, 0.3f });
		// Positions start at 0: 0.8 takes 0, and both 0.3 values share 1.
		assertArrayEquals(new int[] { 1, 0, 1 }, Arrays.stream(ranking).mapToInt(AlternativeRanking::getPosition).toArray());
	}
}
