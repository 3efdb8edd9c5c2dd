/*
 * Handles the commander view's pin command. Both execute and setEnabled read the active workbench
 * window from the evaluation context. They act only when that window's first page holds an already
 * created commander view, and then work through the window's ContextManager. execute flips the
 * command's toggle state and calls pin or unPin to match it, while setEnabled ties enablement to
 * whether the manager has active projects. toggleCmdState flips the same state through the command
 * service without calling the manager.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class PinHandler extends AbstractHandler {

	/**
	 * Checked in execute and used by toggleCmdState to look up the command.
	 */
	static final String CMD_ID = "com.elnerix.core.ide.commanderView.pin";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Runs only when assertions are enabled, and fails if this handler is bound to another
		// command.
		assert event.getCommand().getId().equals(CMD_ID);

		final Object context= event.getApplicationContext();
		if (context instanceof IEvaluationContext) {
			Object variable= ((IEvaluationContext) context).getVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME);
			if (variable instanceof IWorkbenchWindow) {
				IWorkbenchWindow window= (IWorkbenchWindow) variable;
				CommanderView cmdView= getCommanderView(window);
				if (cmdView != null) {
					// Toggle the command state ourselves; the new pin value is the inverse of the old state
					boolean newPinValue= ! HandlerUtil.toggleCommandState(event.getCommand());
					ContextManager manager= ContextManager.getManager(window);
					if (newPinValue) {
						manager.pin();
					} else {
						manager.unPin();
					}
				}
			}
		}
		return null;
	}

	@Override
	public void setEnabled(Object context) {
		if (context instanceof IEvaluationContext) {
			Object variable= ((IEvaluationContext) context).getVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME);
			if (variable instanceof IWorkbenchWindow) {
				IWorkbenchWindow window= (IWorkbenchWindow) variable;
				CommanderView cmdView= getCommanderView(window);
				// Without a created view, the enabled state is left as it was.
				if (cmdView != null) {
					// Only enable if there is at least one active project
					final boolean projectsAvailable= !ContextManager.getManager(window).getActiveProjects().isEmpty();
					setBaseEnabled(projectsAvailable);
				}
			}
		}
	}

	static CommanderView getCommanderView(IWorkbenchWindow window) {
		IWorkbenchPage[] pages= window.getPages();
		if (pages.length > 0) {
			IViewReference viewRef= pages[0].findViewReference("com.elnerix.core.ide.commanderView");
			if (viewRef != null) {
				// Passing false means a view that has not been created is not restored, so this
				// returns null and both callers do nothing.
				return (CommanderView) viewRef.getView(false);
			}
		}
		return null;
	}

	/**
	 * Failures to toggle are logged rather than thrown.
	 */
	public static void toggleCmdState() {
		try {
			HandlerUtil.toggleCommandState(Activator.getCommandService().getCommand(CMD_ID));
		} catch (ExecutionException exc) {
			Activator.log(exc);
		}
	}
}
