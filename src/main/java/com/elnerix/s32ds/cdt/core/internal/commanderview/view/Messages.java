/*
 * Holds the localized strings for the commander view and its handlers; when the class loads, NLS
 * fills each public static String field from the properties entry whose key equals the field's
 * name.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the properties bundle, from which NLS resolves locale-specific variants.
	 */
	private static final String BUNDLE_NAME = "com.elnerix.s32ds.cdt.core.internal.commanderview.view.messages";//$NON-NLS-1$

	public static String CommanderView_title;
	public static String CommanderView_0;
	public static String CommanderView_1;
	public static String CommanderView_2;
	public static String CommanderView_3;
	public static String CommanderView_4;
	public static String CommanderView_5;
	public static String CommanderView_8;
	
	public static String CustomizeViewHandler_0;
	public static String CustomizeViewHandler_1;
	public static String CustomizeViewHandler_2;
	public static String CustomizeViewHandler_3;
	
	public static String KeyBindingHandler_internalError;
	public static String KeyBindingHandler_commandDisabled;
	public static String KeyBindingHandler_failedCommandLookup;

	/**
	 * Private constructor blocks instantiation; only the static fields are read.
	 */
	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
