/*
 * Declares a single accessor for the object that a script run produced.
 */
package brilato.ase;

public interface RunnableScript {

	Object getResult();
}
