/*
 * Gives handlers that act on the whole workspace an enablement check over every project in the
 * workspace root, leaving execute to subclasses, while supported always reports true.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.ICommandHandler;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.internal.ide.actions.BuildUtilities;

/** Base class for command handlers that act on all projects of the workspace.
  */
abstract class BaseAllProjectsHandler implements ICommandHandler {
    @Override
    public boolean isEnabled(Map<String, ?> evaluationContext) {
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();

        // The check uses the incremental-build trigger; when the workspace holds no projects, the
        // array passed in is empty.
        return BuildUtilities.isEnabled(projects, IncrementalProjectBuilder.INCREMENTAL_BUILD);
    }

    @Override
    public boolean supported() {
        return true;
    }

}
