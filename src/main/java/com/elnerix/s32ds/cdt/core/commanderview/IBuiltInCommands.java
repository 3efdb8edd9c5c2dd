package com.elnerix.s32ds.cdt.core.commanderview;

/**
 * IDs of the Commander View's built-in commands.
 * 
 */
public class IBuiltInCommands {

	/** Group - Project */
	public static final String GROUP_PROJECT            = "com.elnerix.core.ide.cmdview.group.project"; //$NON-NLS-1$

	/** Command - Import Project */
	public static final String CMD_IMPORT_PROJECT       = "com.elnerix.core.ide.cmdview.cmd.importproj"; //$NON-NLS-1$
	
	/** Command - Import Example Project */
	public static final String CMD_IMPORT_EXAMPLE_PROJ  = "com.elnerix.core.ide.cmdview.cmd.importexmproject"; //$NON-NLS-1$

	/** Group - Build */
	public static final String GROUP_BUILD              = "com.elnerix.core.ide.cmdview.group.build"; //$NON-NLS-1$
	/** Command - Build Project */
	public static final String CMD_BUILD                = "com.elnerix.core.ide.cmdview.cmd.build"; //$NON-NLS-1$
	/** Command - Build all projects */
	public static final String CMD_BUILD_ALL            = "com.elnerix.core.ide.cmdview.cmd.buildAll"; //$NON-NLS-1$
	/** Command - Clean Project */
	public static final String CMD_CLEAN                = "com.elnerix.core.ide.cmdview.cmd.clean"; //$NON-NLS-1$
	/** Command - Clean all projects */
	public static final String CMD_CLEAN_ALL            = "com.elnerix.core.ide.cmdview.cmd.cleanAll"; //$NON-NLS-1$
	/** Command - Debug Project */
	public static final String CMD_DEBUG                = "com.elnerix.core.ide.cmdview.cmd.debug"; //$NON-NLS-1$

	/** Group - Settings */
	public static final String GROUP_SETTINGS           = "com.elnerix.core.ide.cmdview.group.settings"; //$NON-NLS-1$
	/** Command - Project Settings */
	public static final String CMD_PROJECT_SETTINGS     = "com.elnerix.core.ide.cmdview.cmd.projsettings"; //$NON-NLS-1$
	/** Command - Build Settings */
	public static final String CMD_BUILD_SETTINGS       = "com.elnerix.core.ide.cmdview.cmd.buildSettings"; //$NON-NLS-1$
	/** Command - Debug Settings */
	public static final String CMD_DEBUG_SETTINGS       = "com.elnerix.core.ide.cmdview.cmd.debugSettings"; //$NON-NLS-1$

	/** Group - Misc. */
	public static final String GROUP_MISC               = "com.elnerix.core.ide.cmdview.group.misc"; //$NON-NLS-1$
	/** Command - Welcome */
	public static final String CMD_WELCOME              = "com.elnerix.core.ide.cmdview.cmd.welcome"; //$NON-NLS-1$
	/** Command - Quick Access */
	public static final String CMD_QUICK_ACCESS         = "com.elnerix.core.ide.cmdview.cmd.quickAccess"; //$NON-NLS-1$
}
