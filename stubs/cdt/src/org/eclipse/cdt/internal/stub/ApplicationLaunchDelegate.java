/* Stand-in for CDT's application launcher and debugger: starts the program as a process of the launch. */
package org.eclipse.cdt.internal.stub;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/** Starts the configuration's program, in the folder of its project, in run and debug mode. */
public class ApplicationLaunchDelegate implements ILaunchConfigurationDelegate {

	/** The attribute naming the project */
	public static final String PROJECT = "org.eclipse.cdt.launch.PROJECT_ATTR"; //$NON-NLS-1$

	/** The attribute naming the program, absolute or relative to the project's folder */
	public static final String PROGRAM = "org.eclipse.cdt.launch.PROGRAM_NAME"; //$NON-NLS-1$

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		File folder = ResourcesPlugin.getWorkspace().getRoot().getProject(configuration.getAttribute(PROJECT, "")) //$NON-NLS-1$
				.getLocation().toFile();
		String program = configuration.getAttribute(PROGRAM, ""); //$NON-NLS-1$
		File file = new File(program).isAbsolute() ? new File(program) : new File(folder, program);
		Process process = DebugPlugin.exec(new String[] { file.getPath() }, folder);
		DebugPlugin.newProcess(launch, process, program);
	}
}
