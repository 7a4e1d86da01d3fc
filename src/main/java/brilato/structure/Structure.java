/*
 * Generic read access: a value looked up by variable indexes, plus a size.
 */
package brilato.structure;

public interface Structure {

	Object getValue(Object... indexes);

	int getPreferenceSize();
}
