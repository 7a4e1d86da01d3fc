/*
 * Keeps the three function preferences pointing at functions that the ASE service actually offers,
 * and remembers which preference key chose each function's file. On setup and on a workspace
 * change it rebuilds that file-to-key map from the current preferences. A stored name that matches
 * no function falls back to the bundle default, and if the default is also missing the preference
 * is removed. A change listener rechecks any of the three keys when it changes, and a
 * deleted-function event for a tracked file restores that key's default.
 */
package brilato.hpr.addon;

import brilato.ase.Function;
import brilato.ase.service.IASEService;
import brilato.hpr.l10n.Messages;
import brilato.hpr.preferences.PreferenceConstants;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;
import org.osgi.service.prefs.BackingStoreException;

public class PreferencesAddon {

	/**
	 * Only these keys are validated; other keys under the node, such as the chart or bindings
	 * keys, are ignored by the listener.
	 */
	private static final List<String> FUNCTION_KEYS = List.of(PreferenceConstants.RANDOM_HPR_FUNCTION_KEY,
			PreferenceConstants.COMPLETE_HPR_FUNCTION_KEY, PreferenceConstants.AGGREGATE_HPR_FUNCTION_KEY);

	private IASEService aseService;
	private IEclipsePreferences preferences;
	private Logger logger;
	private Messages messages;
	/**
	 * Maps a function's file to the preference key that selected it, so a deleted-file event can
	 * find which key to restore.
	 */
	private Map<String, String> functionsFiles;

	@PostConstruct
	private void initialize(@Translation Messages messages, ILoggerProvider loggerProvider, IASEService aseService,
			@Preference(nodePath = PreferenceConstants.NODEPATH) IEclipsePreferences preferences) {
		this.messages = messages;
		this.logger = loggerProvider.getClassLogger(getClass());
		this.aseService = aseService;
		this.preferences = preferences;
		// Runs last because setFunctions reads preferences and calls aseService, which must
		// already be assigned.
		setFunctions();
	}

	private void setFunctions() {
		// Recreated on each call, so a workspace change drops entries built from the previous
		// function set.
		this.functionsFiles = new HashMap<>();
		FUNCTION_KEYS.forEach(this::setPreferenceValidFunction);
		addPreferenceChangeListener();
	}

	private void setPreferenceValidFunction(String key) {
		String functionName = getPreferencesValue(key);
		// An unset key gives a null name, which matches no function and so goes to the default
		// path below.
		Optional<Function> optionalFunction = getFunction(functionName);
		Consumer<? super Function> saveFunctionFile = function -> functionsFiles.put(function.getFile(), key);
		optionalFunction.ifPresent(saveFunctionFile);
		if (!optionalFunction.isPresent()) {
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	private String getPreferencesValue(String key) {
		return preferences.get(key, null);
	}

	private Optional<Function> getFunction(String name) {
		// Matches on name, not file; with duplicate names, the first in the map's iteration order
		// wins.
		return aseService.getFunctions().values().stream().filter(f -> f.getName().equals(name)).findFirst();
	}

	private Optional<Function> restorePreferenceFunction(String key) {
		String functionName = getPreferencesDefaultValue(key);
		Optional<Function> function = getFunction(functionName);
		// Removing the key makes the preference read as unset instead of keeping a name no
		// function has.
		if (!function.isPresent()) {
			removePreference(key);
		} else {
			putPreference(key, functionName);
		}
		return function;
	}

	private String getPreferencesDefaultValue(String key) {
		// Reads the value shipped as the bundle default, ignoring whatever the user stored.
		return BundleDefaultsScope.INSTANCE.getNode(PreferenceConstants.NODEPATH).get(key, null);
	}

	private void putPreference(String key, String value) {
		preferences.put(key, value);
		try {
			// A failed flush is only logged; the in-memory change made above stays in place.
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, PreferenceConstants.NODEPATH));
		}
	}

	private void removePreference(String key) {
		preferences.remove(key);
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, PreferenceConstants.NODEPATH));
		}
	}

	private void addPreferenceChangeListener() {
		preferences.addPreferenceChangeListener(event -> {
			// Keys outside FUNCTION_KEYS are ignored.
			if (FUNCTION_KEYS.contains(event.getKey())) {
				setPreferenceValidFunction(event.getKey());
			}
		});
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceFunctionDeleted(
			@EventTopic("WORKSPACE/FUNCTION/DELETED") Map<String, String> event) {
		String file = event.get("file");
		// A file that is not in the map, including a null file, yields no key and the event is
		// ignored.
		String key = functionsFiles.get(file);
		if (key != null) {
			Consumer<? super Function> saveFunctionFile = function -> functionsFiles.put(function.getFile(), key);
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceChanged(
			@EventTopic("WORKSPACE/CHANGED") Map<String, String> event) {
		// Rebuilds the map from scratch because the workspace's set of functions may have changed.
		setFunctions();
	}
}
