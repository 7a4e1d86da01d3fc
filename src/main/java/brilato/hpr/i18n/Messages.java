/*
 * Static message strings that NLS fills from the messages bundle when the class loads; the class
 * cannot be instantiated.
 */
package brilato.hpr.i18n;

import org.eclipse.osgi.util.NLS;

public class Messages {

	private static final String BUNDLE_NAME = "brilato.hpr.i18n.messages"; //$NON-NLS-1$

	public static String invalid_matrix;
	public static String invalid_value_for_generation;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
