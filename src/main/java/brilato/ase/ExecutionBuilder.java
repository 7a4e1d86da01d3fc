/*
 * Fluent contract: set a function and variables, then execute for a RunnableScript.
 */
package brilato.ase;

public interface ExecutionBuilder {

	ExecutionBuilder setFunction(String function);

	ExecutionBuilder putVariable(String name, Object value);

	RunnableScript execute();
}
