/*
 * Cleans all projects of the workspace in a background job when the Clean All command runs.
 * execute only schedules the job and returns at once, and the job holds the workspace's build rule
 * so that it never runs alongside jobs whose rules conflict with it.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.Map;

import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/** Handler command implementing the "Clean All" context menu command.
  *
  */
public class CleanAllProjectHandler extends BaseAllProjectsHandler {

    @Override
    public void execute(Map<String, ?> evaluationContext) {
        Job job = new Job(Messages.CleanAllProjectHandler_0) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.CLEAN_BUILD, monitor);
                } catch (CoreException exc) {
                    // A failed clean becomes the job's result status, which the job framework
                    // reports, rather than an exception leaving run.
                    return exc.getStatus();
                }
                return Status.OK_STATUS;
            }
        };
        job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().buildRule());
        // Marks the job as started by the user, so the platform shows its progress to them.
        job.setUser(true);
        job.schedule();
    }

}
