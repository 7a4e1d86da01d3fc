/*
 * Square float matrix sized by the number of alternatives, with every cell starting at 0.
 */
package brilato.cm;

public class CM {

	private final float[][] values;

	public CM(int numberOfAlternatives) {
		values = new float[numberOfAlternatives][numberOfAlternatives];
	}

	/**
	 * Indexes are not checked here, so an out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public float getValue(int i, int j) {
		return values[i][j];
	}

	public void setValue(int i, int j, float value) {
		values[i][j] = value;
	}
}
