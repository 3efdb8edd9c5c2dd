/*
 * Opens the workbench's external-project import wizard in a wizard dialog that carries a title
 * from the message catalog. The wizard descriptor is found by id from the root category of the
 * import wizard registry. The wizard is then created and titled, and shown in a dialog parented on
 * the context's window with the import help context attached. A CoreException while creating the
 * wizard is logged, and no dialog appears.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

/** Command handler implementing the "Import Project" command.
  */
public class ImportProjectHandler extends BaseHandler {

    @Override
    public void execute(Map<String, ?> context) {
        IWizardRegistry registry = PlatformUI.getWorkbench().getImportWizardRegistry();
        IWizardCategory category = registry.getRootCategory();
        // The wizard is looked up by id, and the search starts at the registry's root category.
        IWizardDescriptor wizardDescr = category.findWizard("org.eclipse.ui.wizards.import.ExternalProject");
        try {
            IWorkbenchWizard wiz = wizardDescr.createWizard();
            // Only a JFace Wizard exposes setWindowTitle, so other IWorkbenchWizard
            // implementations keep their own title.
            if (wiz instanceof Wizard) {
                ((Wizard) wiz).setWindowTitle(Messages.ImportProjectHandler_0);
            } else {
                // This would indicate a very questionable implementation of IWorkbenchWizard
                assert false : "Couldn't give the wizard dialog a title; unexpected implementation of IWizard";
            }

            IWorkbenchWindow window = (IWorkbenchWindow) context.get(PROP_WORKBENCH_WINDOW);

            WizardDialog dlg = new WizardDialog(window.getShell(), wiz);
            // The dialog's shell exists only after create, so this call must come before the help
            // context is set on it.
            dlg.create();
            window.getWorkbench().getHelpSystem().setHelp(dlg.getShell(), "org.eclipse.ui.import_wizard_context");
            dlg.open();
        } catch (CoreException exc) {
            // The exception is logged rather than thrown, so a failed command shows nothing to the
            // user.
            Activator.log(exc);
        }
    }

}
