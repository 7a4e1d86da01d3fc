/*
 * PR whose preference matrix is a square Float array, with cells initially null.
 */
package brilato.fpr;

import brilato.pr.PR;

public class FPR extends PR {

	@Override
	public void preparePreferencesStructure() {
		preferences = new Float[numberOfAlternatives][numberOfAlternatives];
	}
}
