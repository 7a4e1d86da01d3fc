/*
 * Exposes a function's name and an associated file, both as strings.
 */
package brilato.ase;

public interface Function {

	String getName();

	String getFile();
}
