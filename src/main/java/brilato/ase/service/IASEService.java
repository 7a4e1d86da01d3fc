/*
 * Service contract that lists functions by key, runs one with string parameters, or starts a
 * fluent execution builder.
 */
package brilato.ase.service;

import brilato.ase.ExecutionBuilder;
import brilato.ase.Function;
import brilato.ase.RunnableScript;

import java.util.Map;

public interface IASEService {

	Map<String, Function> getFunctions();

	RunnableScript executeFunction(String function, Map<String, String> parameters);

	ExecutionBuilder createExecutionBuilder();
}
