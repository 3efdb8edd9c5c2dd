package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Customizes the commands shown in the commander view.
 * <br>
 * Uses a {@link CustomizationDialog} to show the editable tree view of the items.
 */
public class CustomizeViewHandler extends AbstractHandler {
	/** Customizes the commands shown in the commander view. */
	public Object execute(ExecutionEvent event) {
		Object context = event.getApplicationContext();
		if (!(context instanceof IEvaluationContext))
			return null;
		Object windowObject = ((IEvaluationContext) context).getVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME);
		if (!(windowObject instanceof IWorkbenchWindow))
			return null;
		
		
		CommandManager cmdMgr = CommandManager.getInstance();
		
		CustomizationDialog dlg = new CustomizationDialog(((IWorkbenchWindow)windowObject).getShell());
		dlg.create();
		dlg.getShell().setText(Messages.CustomizeViewHandler_1);
		dlg.getShell().setSize(400, 500);
		dlg.setTitle(Messages.CustomizeViewHandler_2);
		dlg.setMessage(Messages.CustomizeViewHandler_3, IMessageProvider.NONE);
		
		int result = dlg.open();
		if (result == Dialog.OK) {
			cmdMgr.store();
			// rebuild the commander views of all windows
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
				CommanderView view = (CommanderView) ContextManager.getView(window,
						"com.elnerix.core.ide.commanderView");
				if (view != null) {
					view.rebuildContent(null);
					view.layout();
				}
			}
		}
		return null;
	}

}
