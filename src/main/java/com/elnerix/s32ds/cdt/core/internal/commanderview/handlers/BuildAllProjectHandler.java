/*
 * Runs the workbench build-all command through the plugin's handler service, ignoring the
 * evaluation context; enablement comes from the inherited all-projects check.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import java.util.Map;

import org.eclipse.core.commands.common.CommandException;

/** Handler command implementing the "Build All" context menu command.
  *
  */
public class BuildAllProjectHandler extends BaseAllProjectsHandler {

    @Override
    public void execute(Map<String, ?> evaluationContext) {
        try {
            Activator.getHandlerService().executeCommand("org.eclipse.ui.project.buildAll", null); //$NON-NLS-1$
        } catch (CommandException exc) {
            // A CommandException is logged rather than rethrown, so it never reaches the caller.
            Activator.log(exc);
        }
    }

}
