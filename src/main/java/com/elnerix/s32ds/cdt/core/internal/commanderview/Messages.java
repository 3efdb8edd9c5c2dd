/*
 * Loads localized strings from a properties bundle into the public static fields once, on class
 * initialization.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.elnerix.s32ds.cdt.core.internal.commanderview.messages";
	/**
	 * Each field is filled from the bundle key with the same name.
	 */
	public static String Activator_0;
	public static String Activator_1;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
