/* Stand-in for CDT's ICElement: only the members that the Commander View calls. */
package org.eclipse.cdt.core.model;

/** An element of the C model. */
public interface ICElement {

	/** @return the C project that holds the element */
	ICProject getCProject();
}
