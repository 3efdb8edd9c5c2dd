/*
 * Opens the managed-build settings property page for the single selected project in a properties
 * dialog that does not block. The base class enables the command only when exactly one project is
 * selected and that project is a new-style CDT project.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.PreferencesUtil;

/** Handler command implementing the "Build settings" context menu command.
  *
  */
public class BuildSettingsHandler extends BaseProjectContextHandler {
    public BuildSettingsHandler() {
        super();
    }

    @Override
    public void execute(Map<String, ?> context) {
        IProject[] projects = (IProject[]) context.get(PROP_PROJECTS);
        if (projects != null) {
            assert projects.length == 1; // Only a single selected project is supported by this command.
            IWorkbenchWindow workbenchWindow = (IWorkbenchWindow) context.get(PROP_WORKBENCH_WINDOW);
            // The page id preselects the build settings page. With no displayed-id filter and no
            // data, the dialog lists the project's usual property pages.
            PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(workbenchWindow.getShell(), projects[0],
                    "org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings", null, null, 0);
            // Without blocking, open returns at once, so execute finishes while the dialog stays
            // up.
            dialog.setBlockOnOpen(false);
            dialog.open();
        }

    }

    @Override
    protected boolean supportsMultipleProjects() {
        // False makes the base class disable the command for multi-project selections, so
        // projects[0] is the only project.
        return false;
    }

    @Override
    protected boolean needsManagedProjects() {
        return true;
    }

}
