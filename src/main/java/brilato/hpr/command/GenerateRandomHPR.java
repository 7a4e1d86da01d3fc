/*
 * Command handler that asks the ASE service to run the function named by the random-HPR
 * preference. It passes the alternative count and the bundle's default number of relations, and
 * returns the result as an HPR. It is enabled only when at least two alternatives are supplied,
 * and it logs the enablement result only when that result differs from the previous check.
 */
package brilato.hpr.command;

import brilato.ase.ParametersBuilder;
import brilato.ase.service.IASEService;
import brilato.hpr.HPR;
import brilato.hpr.l10n.Messages;
import brilato.hpr.preferences.PreferenceConstants;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;

public class GenerateRandomHPR {

	public static final String ID = "brilato.hpr.command.generate_random_hpr";
	/**
	 * Name of the context value that carries the alternative count into both execute and
	 * canExecute.
	 */
	public static final String NUMBER_OF_ALTERNATIVES = "number_of_alternatives";

	private Logger logger;
	/**
	 * Null until the first canExecute call, so the first result is always logged.
	 */
	private Boolean lastCheckCanExecute;
	@Inject
	@Translation
	private Messages messages;
	@Inject
	@Preference(nodePath = PreferenceConstants.NODEPATH)
	private static IEclipsePreferences hprPreferences;
	/**
	 * Static and overwritten on each generation; it holds the bundle default, not the user's
	 * stored value.
	 */
	private static String numberOfRelations;

	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		this.logger = loggerProvider.getClassLogger(getClass());
	}

	@Execute
	public HPR execute(@Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives, IASEService aseService,
			@Preference(nodePath = PreferenceConstants.NODEPATH, value = PreferenceConstants.RANDOM_HPR_FUNCTION_KEY)
			String function) {
		logger.info(messages.command_executed, ID);
		// The count is unboxed to an int here, so a null would throw; canExecute rejects null
		// before enabling the command.
		return generateRandomHPR(aseService, function, numberOfAlternatives);
	}

	private static HPR generateRandomHPR(IASEService aseService, String function, int n) {
		numberOfRelations = BundleDefaultsScope.INSTANCE.getNode(PreferenceConstants.NODEPATH)
				.get(PreferenceConstants.NUMBER_OF_RELATIONS, null);
		return ((HPR) aseService.executeFunction(function, ParametersBuilder.aseDefault()
				.add("n", Integer.toString(n)).add("number", numberOfRelations).join()).getResult());
	}

	@CanExecute
	public boolean canExecute(@Optional @Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives) {
		boolean can = checkCanCondition(numberOfAlternatives);
		tryToLogCanExecute(can);
		return can;
	}

	private boolean checkCanCondition(Integer numberOfAlternatives) {
		// Example: null or 1 disables the command; 2 or more enables it.
		if (numberOfAlternatives != null && numberOfAlternatives >= 2) {
			return true;
		}
		return false;
	}

	private void tryToLogCanExecute(boolean can) {
		// XOR is true only when the result flipped: false then true logs, true then true does not.
		boolean log = lastCheckCanExecute != null ? lastCheckCanExecute ^ can : true;
		lastCheckCanExecute = can;
		if (log)
			logger.info(messages.command_can_executed_result, ID, can);
	}
}
