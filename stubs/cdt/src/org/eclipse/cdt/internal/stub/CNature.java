/* Stand-in for CDT's C and C++ natures: configuring one adds the make builder of the stand-in. */
package org.eclipse.cdt.internal.stub;

import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/** The nature of C and C++ projects. */
public class CNature implements IProjectNature {

	private static final String BUILDER_ID = "org.eclipse.cdt.core.makeBuilder"; //$NON-NLS-1$

	private IProject fProject;

	@Override
	public void configure() throws CoreException {
		IProjectDescription description = fProject.getDescription();
		ICommand[] spec = description.getBuildSpec();
		for (ICommand command : spec) {
			if (BUILDER_ID.equals(command.getBuilderName())) {
				return;
			}
		}
		ICommand command = description.newCommand();
		command.setBuilderName(BUILDER_ID);
		spec = Arrays.copyOf(spec, spec.length + 1);
		spec[spec.length - 1] = command;
		description.setBuildSpec(spec);
		fProject.setDescription(description, null);
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return fProject;
	}

	@Override
	public void setProject(IProject project) {
		fProject = project;
	}
}
