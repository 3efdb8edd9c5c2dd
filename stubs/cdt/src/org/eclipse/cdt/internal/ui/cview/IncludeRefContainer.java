/* Stand-in for CDT's IncludeRefContainer: only the members that the Commander View calls. */
package org.eclipse.cdt.internal.ui.cview;

import org.eclipse.cdt.core.model.ICProject;

/** The "Includes" node of a C project in the project views. */
public class IncludeRefContainer {

	private final ICProject fCProject;

	public IncludeRefContainer(ICProject cproject) {
		fCProject = cproject;
	}

	/** @return the C project of the node */
	public ICProject getCProject() {
		return fCProject;
	}
}
