/* Stand-in for CDT's CoreModel: only the members that the Commander View calls. */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Answers whether projects are C/C++ projects, by their natures and their <code>.cproject</code> file.
 */
public class CoreModel {

	private static final CoreModel DEFAULT = new CoreModel();

	/** @return the shared instance */
	public static CoreModel getDefault() {
		return DEFAULT;
	}

	/** @return true if the open project has the C nature */
	public static boolean hasCNature(IProject project) {
		return hasNature(project, "org.eclipse.cdt.core.cnature"); //$NON-NLS-1$
	}

	/** @return true if the open project has the C++ nature */
	public static boolean hasCCNature(IProject project) {
		return hasNature(project, "org.eclipse.cdt.core.ccnature"); //$NON-NLS-1$
	}

	/** @return true if the project is a C/C++ project whose build settings live in its <code>.cproject</code> file */
	public boolean isNewStyleProject(IProject project) {
		return (hasCNature(project) || hasCCNature(project)) && project.getFile(".cproject").exists(); //$NON-NLS-1$
	}

	private static boolean hasNature(IProject project, String natureId) {
		try {
			return project.isOpen() && project.hasNature(natureId);
		} catch (CoreException exc) {
			return false;
		}
	}
}
