package com.elnerix.s32ds.cdt.core.commanderview;

/**
 * Constants to be used as variables in the Commander View tooltip definition.
 * <p>When these variables are used in the tooltip definition of a command, they are resolved
 * using values according to the command context.</p>
 */
public interface ITooltipVars {

	/**
	 * Insert project variable into the tooltip, i.e. __PROJECT__.
	 */
	public static final String PROJECT = "__PROJECT__"; //$NON-NLS-1$

	/**
	 * Insert launch configuration variable into the tooltip, i.e. __LAUNCHCONFIG__.
	 */
	public static final String LCONFIG = "__LAUNCHCONFIG__"; //$NON-NLS-1$

	/**
	 * Insert key binding to specified command, i.e. __KEYBINDING__.
	 */
	public static final String KEYBINDING = "__KEYBINDING__"; //$NON-NLS-1$

}
