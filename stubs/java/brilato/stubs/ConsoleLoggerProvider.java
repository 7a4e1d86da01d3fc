/*
 * Hands out loggers that print the level, simple class name, message and any stack trace to
 * standard output; trace and debug print nothing.
 */
package brilato.stubs;

import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;

/**
 * Stand-in for the e4 workbench's logger provider (it lives in the workbench's UI bundles): every class logger prints
 * to the console.
 */
public class ConsoleLoggerProvider implements ILoggerProvider {

	@Override
	public Logger getClassLogger(Class<?> clazz) {
		return new Logger() {

			private void log(String level, Throwable t, String message) {
				System.out.println(level + " " + clazz.getSimpleName() + ": " + message);
				if (t != null) {
					t.printStackTrace(System.out);
				}
			}

			@Override
			public boolean isErrorEnabled() {
				return true;
			}

			@Override
			public void error(Throwable t, String message) {
				log("ERROR", t, message);
			}

			@Override
			public boolean isWarnEnabled() {
				return true;
			}

			@Override
			public void warn(Throwable t, String message) {
				log("WARN", t, message);
			}

			@Override
			public boolean isInfoEnabled() {
				return true;
			}

			@Override
			public void info(Throwable t, String message) {
				log("INFO", t, message);
			}

			@Override
			public boolean isTraceEnabled() {
				return false;
			}

			@Override
			public void trace(Throwable t, String message) {
			}

			@Override
			public boolean isDebugEnabled() {
				return false;
			}

			@Override
			public void debug(Throwable t) {
			}

			@Override
			public void debug(Throwable t, String message) {
			}
		};
	}
}
