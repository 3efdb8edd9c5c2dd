/* Stand-in for CDT's BuildGroup: only the members that the Commander View calls. */
package org.eclipse.cdt.internal.ui.cview;

import org.eclipse.jface.window.IShellProvider;
import org.eclipse.ui.actions.BuildAction;

/** The build actions of the C project views. */
public class BuildGroup {

	/** Builds or cleans the selected projects; the platform's BuildAction does the work. */
	public static class CDTBuildAction extends BuildAction {

		/**
		 * @param shell   the shell provider for dialogs
		 * @param kind    the kind of build, e.g. IncrementalProjectBuilder.CLEAN_BUILD
		 */
		public CDTBuildAction(IShellProvider shell, int kind) {
			super(shell, kind);
		}
	}
}
