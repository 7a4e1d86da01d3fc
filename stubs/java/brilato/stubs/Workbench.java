/*
 * Starts an OSGi framework through Atomos with the instance area in the workspace, builds a child
 * context holding a console logger and the script service, then creates both add-ons.
 * executeCommand gives null when CanExecute is not true. main prints a random relation, then
 * aggregates and ranks the relations given as arguments.
 */
package brilato.stubs;

import brilato.ase.service.IASEService;
import brilato.hpr.HPR;
import brilato.hpr.addon.E4DIAddon;
import brilato.hpr.addon.PreferencesAddon;
import brilato.hpr.command.GenerateRandomHPR;
import brilato.structure.Structure;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Stand-in for the Eclipse e4 workbench (its UI is not served): starts Equinox through Atomos, makes the application
 * context with the add-ons, runs the "generate random HPR" command, then the platform's group decision on the
 * experts' relations. Usage: Workbench NUMBER_OF_ALTERNATIVES [HPR ...]
 */
public class Workbench {

	public static IEclipseContext start(Path workspace, Path functions) throws BundleException {
		Framework framework = Atomos.newAtomos().newFramework(Map.of(Constants.FRAMEWORK_STORAGE,
				workspace.resolve(".framework").toString(), Constants.FRAMEWORK_STORAGE_CLEAN,
				Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT, "osgi.instance.area", workspace.toUri().toString(),
				"osgi.user.area", workspace.resolve(".user").toUri().toString()));
		framework.start();
		IEclipseContext context = EclipseContextFactory.getServiceContext(framework.getBundleContext()).createChild();
		ContextInjectionFactory.setDefault(context);
		context.set(ILoggerProvider.class, new ConsoleLoggerProvider());
		context.set(IASEService.class, new ScriptASEService(functions));
		ContextInjectionFactory.make(E4DIAddon.class, context);
		ContextInjectionFactory.make(PreferencesAddon.class, context);
		return context;
	}

	public static Object executeCommand(IEclipseContext context, Class<?> handlerClass, String parameter, Object value) {
		Object handler = ContextInjectionFactory.make(handlerClass, context);
		IEclipseContext parameters = context.createChild();
		parameters.set(parameter, value);
		if (!Boolean.TRUE.equals(ContextInjectionFactory.invoke(handler, CanExecute.class, parameters))) {
			return null;
		}
		return ContextInjectionFactory.invoke(handler, Execute.class, parameters);
	}

	public static void main(String[] args) throws BundleException {
		// the framework's threads would keep the JVM running after an error
		Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> {
			error.printStackTrace();
			System.exit(1);
		});
		IEclipseContext context = start(Path.of("target", "workspace"),
				Path.of(System.getProperty("brilato.ase.functions", "stubs/functions")));
		HPR random = (HPR) executeCommand(context, GenerateRandomHPR.class, GenerateRandomHPR.NUMBER_OF_ALTERNATIVES,
				Integer.valueOf(args[0]));
		System.out.println(random != null ? random.toPrettyString()
				: "The command " + GenerateRandomHPR.ID + " cannot be executed for " + args[0] + " alternatives");

		List<HPR> relations = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			try {
				relations.add(HPR.parseHPR(args[i]));
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
		}
		// Aggregation needs at least two parsed relations, which are first padded to the largest
		// degree count.
		if (relations.size() >= 2) {
			int size = HPR.maximumSizeForNormalization(relations);
			relations.forEach(relation -> relation.normalize(size));
			HPR collective = (HPR) new HPR().groupPreferences(relations.size(),
					relations.get(0).getNumberOfAlternatives(), 1, relations.toArray(new Structure[0]));
			System.out.println("Collective:\n" + collective.toPrettyString());
			System.out.println("Cohesion: " + collective.computeCohesionHesitantPreferenceRelation());
			System.out.println("Ranking: " + collective.createRanking());
		}
		System.exit(0);
	}
}
