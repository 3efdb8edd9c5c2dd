/* Stand-in for CDT's ICProject: only the members that the Commander View calls. */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

/** A C project of the C model. */
public interface ICProject extends ICElement {

	/** @return the workspace project */
	IProject getProject();
}
