/*
 * Tests the plug-in inside one OSGi framework that is started once for the whole class. Before
 * starting Workbench, it places Groovy function scripts and a saved preference file in a temporary
 * workspace. The tests then check how PreferencesAddon keeps function preferences pointing at
 * existing functions, the random-relation command, and aggregation run through the script service.
 * All tests share the framework, the preferences and the functions folder.
 */
package brilato.hpr;

import static brilato.hpr.HPRTest.degrees;
import static brilato.hpr.HPRTest.relation;
import static brilato.hpr.HPRTest.valuation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brilato.ase.service.IASEService;
import brilato.hpr.command.GenerateRandomHPR;
import brilato.structure.Structure;
import brilato.stubs.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/** The plug-in in its host, as the workbench stand-in of stubs/ starts it: one framework for all the tests. */
class HostTest {

	/**
	 * Static, so one folder serves the whole class as instance area, framework storage and source
	 * of the functions.
	 */
	@TempDir
	static Path workspace;
	static Path functions;
	static IEclipseContext context;

	@BeforeAll
	static void start() throws Exception {
		functions = Files.createDirectories(workspace.resolve("functions"));
		Files.copy(Path.of("stubs/functions/random_hpr.groovy"), functions.resolve("random_hpr.groovy"));
		Files.copy(Path.of("stubs/functions/aggregate_hpr.groovy"), functions.resolve("aggregate_hpr.groovy"));
		// A third function, other, copied from random_hpr so that a test can delete it and still
		// find random_hpr.
		Files.copy(functions.resolve("random_hpr.groovy"), functions.resolve("other.groovy"));
		// the instance preferences that an earlier run left in the workspace
		Path settings = Files.createDirectories(workspace.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings"));
		// Written before start so the add-on reads it: random points at an existing function, and
		// the other two point at none.
		Files.writeString(settings.resolve("brilato.hpr.prefs"),
				"random.hpr.function=other\naggregation.hpr.function=unknown\ncomplete.hpr.function=unknown\n");
		context = Workbench.start(workspace, functions);
	}

	private static void send(String topic, Map<String, String> data) {
		// EventAdmin.sendEvent delivers synchronously, so the event's effect is visible once send
		// returns; the data map travels under the e4 data key.
		context.get(EventAdmin.class).sendEvent(new Event(topic, Map.of("org.eclipse.e4.data", data)));
	}

	@Test
	void preferencesAddonKeepsTheFunctionPreferencesValid() throws Exception {
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode("brilato.hpr");
		// After start the add-on has kept the existing function, replaced the unknown aggregation
		// function with aggregate_hpr and removed the unknown completion one.
		assertEquals("other", preferences.get("random.hpr.function", null));
		assertEquals("aggregate_hpr", preferences.get("aggregation.hpr.function", null));
		assertNull(preferences.get("complete.hpr.function", null));

		// A later put of an unknown function is reverted at once.
		preferences.put("aggregation.hpr.function", "unknown");
		assertEquals("aggregate_hpr", preferences.get("aggregation.hpr.function", null));
		// Keys that do not name a function are stored as given.
		preferences.put("number.of.relations", "5");
		assertEquals("5", preferences.get("number.of.relations", null));

		// Once the script is gone, the workspace event makes the add-on fall back to random_hpr.
		Files.delete(functions.resolve("other.groovy"));
		send("WORKSPACE/CHANGED", Map.of());
		assertEquals("random_hpr", preferences.get("random.hpr.function", null));

		Files.copy(functions.resolve("random_hpr.groovy"), functions.resolve("another.groovy"));
		preferences.put("random.hpr.function", "another");
		// The path is read before deleting, since the service lists the folder and would no longer
		// know the function afterwards.
		String file = context.get(IASEService.class).getFunctions().get("another").getFile();
		Files.delete(Path.of(file));
		// Without an event, the preference still names the deleted function.
		assertEquals("another", preferences.get("random.hpr.function", null));
		send("WORKSPACE/FUNCTION/DELETED", Map.of("file", file));
		assertEquals("random_hpr", preferences.get("random.hpr.function", null));
	}

	@Test
	void generateRandomHPRCommand() {
		GenerateRandomHPR handler = ContextInjectionFactory.make(GenerateRandomHPR.class, context);
		// The command needs at least two alternatives, and null is refused too.
		assertFalse(handler.canExecute(null));
		assertFalse(handler.canExecute(1));
		assertTrue(handler.canExecute(2));

		// Runs CanExecute and then Execute with the number of alternatives in a child context; a
		// null result would mean CanExecute refused.
		HPR random = (HPR) Workbench.executeCommand(context, GenerateRandomHPR.class,
				GenerateRandomHPR.NUMBER_OF_ALTERNATIVES, 4);
		assertEquals(4, random.getPreferenceSize());
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				// Diagonal cells hold one degree, and every other cell holds three.
				assertEquals(i == j ? 1 : 3, degrees(random.getValue(i, j)).size());
			}
		}
	}

	@Test
	void groupPreferencesAggregatesThroughTheASE() {
		HPR first = relation(valuation(0.2f, 0.6f), valuation(0.3f, 0.4f), valuation(0.5f, 0.9f));
		HPR second = relation(valuation(0.4f, 0.6f), valuation(0.7f, 0.8f), valuation(0.1f, 0.9f));
		// Two relations of three alternatives; the expected cells are position-by-position means,
		// e.g. (0,1): (0.2 + 0.4) / 2 = 0.3 and (0.6 + 0.6) / 2 = 0.6.
		HPR collective = (HPR) new HPR().groupPreferences(2, 3, 1, new Structure[] { first, second });
		assertEquals(List.of(0.3f, 0.6f), degrees(collective.getValue(0, 1)));
		assertEquals(List.of(0.5f, 0.6f), degrees(collective.getValue(0, 2)));
		assertEquals(List.of(0.3f, 0.9f), degrees(collective.getValue(1, 2)));
		// Reciprocal cell (1,0) averages 0.8, 0.4 with 0.6, 0.4 and keeps that order.
		assertEquals(List.of(0.7f, 0.4f), degrees(collective.getValue(1, 0)));
	}
}
