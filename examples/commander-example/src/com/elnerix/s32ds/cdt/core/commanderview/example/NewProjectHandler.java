package com.elnerix.s32ds.cdt.core.commanderview.example;

import com.elnerix.s32ds.cdt.core.commanderview.CommanderWizardHandler;

/**
 * Opens the platform's New Project wizard from the Commander View.
 */
public class NewProjectHandler extends CommanderWizardHandler {

	/**
	 * The empty constructor that the Commander View calls.
	 */
	public NewProjectHandler() {
		super("org.eclipse.ui.Basic", "org.eclipse.ui.wizards.new.project"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
