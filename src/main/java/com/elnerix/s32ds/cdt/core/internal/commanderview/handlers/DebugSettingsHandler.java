/*
 * Opens the launch configuration dialog, under the debug launch group, on a chosen configuration
 * for the single selected project. The configuration comes from getLaunchConfiguration with
 * prompting on. A single existing configuration is used directly and several bring up a selection
 * dialog. If none exist or the user cancels, nothing opens.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchGroup;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;

/** Handler command implementing the "Debug Settings" command.
  *
  */
public class DebugSettingsHandler extends BaseLaunchConfigContextHandler {


    public DebugSettingsHandler() {
        super();
    }

    @Override
    public void execute(Map<String, ?> context) {
        IProject[] projects = (IProject[]) context.get(PROP_PROJECTS);
        if (projects != null) {
            assert projects.length == 1;
            ILaunchGroup dbgGroup = getDebugLaunchGroup();
            IWorkbenchWindow window = (IWorkbenchWindow) context.get(PROP_WORKBENCH_WINDOW);

            // A null flag array is acceptable only because prompting is true, so the branch that
            // writes the flag is never reached.
            ILaunchConfiguration lc = getLaunchConfiguration(dbgGroup, projects[0], (ISelection) context.get(PROP_SELECTION), true, null);
            if (lc != null) {
                // The group identifier makes the dialog show the configuration under the debug
                // group.
                DebugUITools.openLaunchConfigurationDialog(window.getShell(), lc, dbgGroup.getIdentifier(), null);
            }
        }
    }



    @Override
    protected boolean supportsMultipleProjects() {
        return false;
    }

    @Override
    protected boolean needsManagedProjects() {
        return false;
    }
}
