/*
 * Preference keys under the brilato.hpr node; NODEPATH names both the instance node and the
 * bundle-default node that the addon and command read.
 */
package brilato.hpr.preferences;

public interface PreferenceConstants {

	String NODEPATH = "brilato.hpr";
	String RANDOM_HPR_FUNCTION_KEY = "random.hpr.function";
	String COMPLETE_HPR_FUNCTION_KEY = "complete.hpr.function";
	String AGGREGATE_HPR_FUNCTION_KEY = "aggregation.hpr.function";
	String CHART_FUNCTION_KEY = "gdmp.chart.functions.hpr";
	String MODULE_BINDINGS_KEY = "module.bindings.hpr";
	String NUMBER_OF_RELATIONS = "number.of.relations";
}
