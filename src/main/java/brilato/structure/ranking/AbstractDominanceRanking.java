/*
 * Base state for dominance rankings: a CM matrix and a mutable list of ranked alternatives.
 */
package brilato.structure.ranking;

import brilato.cm.CM;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDominanceRanking {

	protected CM cm;
	protected List<AlternativeRanking> alternativesRanking = new ArrayList<>();
}
