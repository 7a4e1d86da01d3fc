/*
 * Holds a square grid of preference values among n alternatives, either allocated by a subclass
 * hook or taken from a supplied array. prepareStructureForNAlternatives stores n before calling
 * the hook, so the hook can size its array; getValue checks both indexes against n before reading.
 */
package brilato.pr;

import brilato.structure.Structure;

import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.stream.Collectors;

public abstract class PR implements Structure {

	protected Object[][] preferences;
	protected int numberOfAlternatives;
	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public abstract void preparePreferencesStructure();

	public void prepareStructureForNAlternatives(int numberOfAlternatives) {
		this.numberOfAlternatives = numberOfAlternatives;
		preparePreferencesStructure();
	}

	public void prepareStructureForPreferences(Object[][] preferences) {
		this.preferences = preferences;
		this.numberOfAlternatives = preferences.length;
	}

	public Object[][] getPreferences() {
		return preferences;
	}

	@Override
	public Object getValue(Object... indexes) {
		// The first two varargs must be Integers, otherwise the casts throw.
		int i = (int) indexes[0];
		int j = (int) indexes[1];
		notInvalidPairOfAlternatives(i, j);
		return preferences[i][j];
	}

	@Override
	public int getPreferenceSize() {
		return numberOfAlternatives;
	}

	public void notInvalidPairOfAlternatives(int i, int j) {
		if (i < 0 || j < 0 || i >= numberOfAlternatives || j >= numberOfAlternatives) {
			throw new IllegalArgumentException("Invalid pair of alternatives: " + i + ", " + j);
		}
	}

	@Override
	public String toString() {
		// Each row is joined with commas, then rows are joined with colons, so [[1,2],[3,4]] gives
		// 1,2:3,4.
		return Arrays.stream(preferences).map(row -> Arrays.stream(row).map(String::valueOf).collect(Collectors.joining(",")))
				.collect(Collectors.joining(":"));
	}
}
