/*
 * Collects string name-value pairs in insertion order through chained add calls.
 */
package brilato.ase;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParametersBuilder {

	private final Map<String, String> parameters = new LinkedHashMap<>();

	public static ParametersBuilder aseDefault() {
		return new ParametersBuilder();
	}

	public ParametersBuilder add(String name, String value) {
		parameters.put(name, value);
		return this;
	}

	/**
	 * Returns the live map, so later add calls still change it.
	 */
	public Map<String, String> join() {
		return parameters;
	}
}
