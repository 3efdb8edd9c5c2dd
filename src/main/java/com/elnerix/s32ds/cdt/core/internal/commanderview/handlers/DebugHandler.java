/*
 * Launches a configuration in debug mode for the single selected project, which may be of any
 * kind. Enabling needs one project and either a launch configuration or the
 * multiple-configurations flag in the context. Execute uses the debug group, and with several
 * configurations the base class prompts the user to pick one.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/** Handler command implementing the "Debug" command.
  *
  */
public class DebugHandler extends BaseLaunchConfigContextHandler {

    public DebugHandler() {
        super();
    }

    @Override
    public void execute(Map<String, ?> context) {
        IProject[] projects = (IProject[]) context.get(PROP_PROJECTS);
        if (projects != null) {
            assert projects.length == 1;
            ISelection selection = (ISelection) context.get(PROP_SELECTION);
            // A selection that is not structured is passed on as null. The project and selection
            // are forwarded, but choosing the configuration uses only the launch manager.
            launch(getDebugLaunchGroup(), projects[0], selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null);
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
