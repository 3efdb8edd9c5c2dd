/* Stand-in for CDT's IncludeReferenceProxy: only the members that the Commander View calls. */
package org.eclipse.cdt.internal.ui.cview;

/** An include path under the "Includes" node of a C project. */
public class IncludeReferenceProxy {

	private final IncludeRefContainer fContainer;

	public IncludeReferenceProxy(IncludeRefContainer container) {
		fContainer = container;
	}

	/** @return the "Includes" node that holds the path */
	public IncludeRefContainer getIncludeRefContainer() {
		return fContainer;
	}
}
