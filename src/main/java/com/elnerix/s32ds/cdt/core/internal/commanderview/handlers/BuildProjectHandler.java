/*
 * Runs an incremental CDT build on every project in the context, one project at a time, by giving
 * one shared build action a single-project selection and running it. Enabling comes from the base
 * class. It needs at least one selected project, and each must be a new-style CDT project because
 * managed projects are required. Several projects at once are allowed.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.Map;

import org.eclipse.cdt.internal.ui.cview.BuildGroup;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.ui.IWorkbenchWindow;

/** Handler command implementing the "Build" context menu command.
  *
  */
public class BuildProjectHandler extends BaseProjectContextHandler {


    @Override
    public void execute(Map<String, ?> context) {
        IProject[] projects = (IProject[]) context.get(PROP_PROJECTS);
        if (projects != null) {
            IWorkbenchWindow workbenchWindow = (IWorkbenchWindow) context.get(PROP_WORKBENCH_WINDOW);
            BuildGroup.CDTBuildAction action = new BuildGroup.CDTBuildAction(workbenchWindow, IncrementalProjectBuilder.INCREMENTAL_BUILD);

            // We do single project building in a loop, one selection per project.
            for (IProject iProject : projects) {
                // The action runs on whatever selection it last received, so it must get each
                // project's one-element selection before run is called.
                action.selectionChanged(projectToSelection(iProject));
                action.run();
            }
        }
    }

    @Override
    protected boolean supportsMultipleProjects() {
        // Returning true keeps the base class from disabling the command when several projects are
        // selected.
        return true;
    }

    @Override
    protected boolean needsManagedProjects() {
        return true;
    }

}
