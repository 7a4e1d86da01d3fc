/*
 * Lists each file of one folder as a function named without its last extension. It runs a function
 * by evaluating the file's text with a fresh Groovy engine, binding parameters or builder
 * variables by name. Read errors become unchecked, and script errors become IllegalStateException.
 */
package brilato.stubs;

import brilato.ase.ExecutionBuilder;
import brilato.ase.Function;
import brilato.ase.RunnableScript;
import brilato.ase.service.IASEService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Stand-in for the brilato script engine (ASE), which the platform hands to the plug-in: its functions are the script
 * files of one folder, one function a file named as the function, run by the Groovy JSR-223 engine with the
 * parameters and variables bound by their names.
 */
public class ScriptASEService implements IASEService {

	private record ScriptFunction(String getName, String getFile) implements Function {
	}

	private final Path folder;

	public ScriptASEService(Path folder) {
		this.folder = folder;
	}

	@Override
	public Map<String, Function> getFunctions() {
		try (Stream<Path> files = Files.list(folder)) {
			return files.map(file -> new ScriptFunction(file.getFileName().toString().replaceFirst("\\.[^.]*$", ""),
					file.toString())).collect(Collectors.toMap(Function::getName, f -> f));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public RunnableScript executeFunction(String function, Map<String, String> parameters) {
		return run(function, parameters);
	}

	@Override
	public ExecutionBuilder createExecutionBuilder() {
		return new ExecutionBuilder() {

			private String function;
			private final Map<String, Object> variables = new HashMap<>();

			@Override
			public ExecutionBuilder setFunction(String function) {
				this.function = function;
				return this;
			}

			@Override
			public ExecutionBuilder putVariable(String name, Object value) {
				variables.put(name, value);
				return this;
			}

			@Override
			public RunnableScript execute() {
				return run(function, variables);
			}
		};
	}

	private RunnableScript run(String function, Map<String, ?> variables) {
		ScriptEngine engine = new ScriptEngineManager().getEngineByName("groovy");
		Bindings bindings = engine.createBindings();
		bindings.putAll(variables);
		try {
			Object result = engine.eval(Files.readString(Path.of(getFunctions().get(function).getFile())), bindings);
			return () -> result;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ScriptException e) {
			throw new IllegalStateException(e);
		}
	}
}
