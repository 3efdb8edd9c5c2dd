package com.elnerix.s32ds.cdt.core.commanderview;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

/**
 * Implements a command handler that opens a Wizard defined by its category id and its id.
 */
public abstract class CommanderWizardHandler implements ICommandHandler {

	private final String wizardId;
	private final String categoryId;

	/**
	 * Constructor of the class.
	 * @param categoryId    The category id of the wizard
	 * @param wizardId      The wizard id to be opened
	 */
	public CommanderWizardHandler(String categoryId, String wizardId) {
		super();
		this.categoryId = categoryId;
		this.wizardId = wizardId;
	}

	@Override
	public void execute(Map<String, ?> context) {
		IWizardDescriptor wizardDescr = findWizardDescriptor();

		try {
			// createWizard may throw a CoreException. It is logged below rather than propagated,
			// and no dialog is opened.
			IWorkbenchWizard wiz = wizardDescr.createWizard();
			IWorkbenchWindow window = (IWorkbenchWindow) context.get(ICommandHandler.PROP_WORKBENCH_WINDOW);
			// The wizard always starts with an empty selection, whatever the context's
			// PROP_SELECTION holds.
			wiz.init(window.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dlg = new WizardDialog(window.getShell(), wiz);
			// create() builds the shell, so getShell() on the next line is non-null when the help
			// context is attached.
			dlg.create();
			window.getWorkbench().getHelpSystem().setHelp(dlg.getShell(), "org.eclipse.ui.new_wizard_context"); //$NON-NLS-1$
			dlg.open();
		} catch (CoreException exc) {
			Activator.log(exc);
		}
	}

	/**
	 * Finds the IWizardDescriptor defined by categoryId and wizardId
	 * @return   The IWizardDescriptor, or null if the category is not found
	 */
	private IWizardDescriptor findWizardDescriptor() {
		IWizardRegistry registry = PlatformUI.getWorkbench().getNewWizardRegistry();
		IWizardCategory category = registry.findCategory(categoryId);
		if (category == null) {
			return null;
		}
		return category.findWizard(wizardId);
	}

	@Override
	public boolean isEnabled(Map<String, ?> context) {
		// Enablement and support both depend only on the registry listing the wizard under the
		// category. The lookup is repeated on every call.
		if (findWizardDescriptor() != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean supported() {
		if (findWizardDescriptor() != null) {
			return true;
		}
		return false;
	}
}
