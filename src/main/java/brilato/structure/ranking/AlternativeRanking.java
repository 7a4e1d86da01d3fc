/*
 * Immutable pair of an alternative's position and its float value, printed as (position, value).
 */
package brilato.structure.ranking;

public class AlternativeRanking {

	private final int position;
	private final float value;

	public AlternativeRanking(int position, float value) {
		this.position = position;
		this.value = value;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return "(" + position + ", " + value + ")";
	}
}
