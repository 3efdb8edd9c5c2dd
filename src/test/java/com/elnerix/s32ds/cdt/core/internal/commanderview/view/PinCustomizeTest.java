/*
 * Tests pinning and customizing of the Commander View. Pinning keeps the active projects while the
 * selection changes. It survives a new ContextManager for the same window and ends when a pinned
 * project is deleted. Customizing unticks a command in the dialog's tree and expects its link to
 * vanish. find searches widget trees for the controls that these tests drive.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import static com.elnerix.s32ds.cdt.core.commanderview.IBuiltInCommands.CMD_QUICK_ACCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Command;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.junit.Test;

public class PinCustomizeTest extends WorkbenchTest {

	static final String PIN = "com.elnerix.core.ide.commanderView.pin";

	@Test
	public void pinKeepsTheProjectsUntilOneIsDeleted() throws Exception {
		view();
		IProject c1 = cProject("c1");
		IProject c2 = cProject("c2");
		select(c1);
		handlers().executeCommand(PIN, null);
		select(c2);
		IWorkbenchWindow window = page().getWorkbenchWindow();
		ContextManager manager = ContextManager.getManager(window);
		assertTrue(manager.isPinned() && manager.getActiveProjects().contains(c1));

		// Removing the window's manager makes getManager build a new one, which must restore the
		// pin and its projects. The old manager is put back so that the view stays attached to it.
		ContextManager.fManagers.remove(window);
		ContextManager restarted = ContextManager.getManager(window);
		ContextManager.fManagers.put(window, manager);
		assertTrue(restarted.isPinned() && restarted.getActiveProjects().contains(c1));
		restarted.unPin();

		c1.delete(true, null);
		// Deleting the pinned project unpins the manager, and the pin command's toggle state
		// returns to FALSE.
		waitFor(() -> !manager.isPinned());
		assertEquals(Boolean.FALSE, PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(PIN)
				.getState(RegistryToggleState.STATE_ID).getValue());
	}

	/**
	 * Depth-first, pre-order search that returns the first match, or null. The text is read
	 * through Button.getText, so callers pass a text only when looking for buttons.
	 */
	static Control find(Control control, Class<?> type, String text) {
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
			return control;
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			Control found = find(child, type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void customizeHidesACommand() throws Exception {
		CommanderView view = view();
		// The fourth group's second command, the same position as the tree item that is unticked
		// below.
		Command quickAccess = CommandManager.getInstance().getGroups()[3].children[1];
		Display display = Display.getCurrent();
		// The task runs from the customize dialog's modal loop, which starts in executeCommand. It
		// takes the last shell whose title matches the dialog's.
		display.asyncExec(() -> {
			Control shell = null;
			for (Shell candidate : display.getShells()) {
				shell = Messages.CustomizeViewHandler_1.equals(candidate.getText()) ? candidate : shell;
			}
			Tree tree = (Tree) find(shell, Tree.class, null);
			Event event = new Event();
			event.item = tree.getItem(3);
			// Expand is sent before the children of item 3 are read, so that any listener that
			// fills them on expansion runs first.
			tree.notifyListeners(SWT.Expand, event);
			TreeItem item = tree.getItem(3).getItem(1);
			item.setChecked(false);
			event.item = item;
			// setChecked sends no event by itself, so a Selection event with CHECK detail reports
			// the change as a click would.
			event.detail = SWT.CHECK;
			tree.notifyListeners(SWT.Selection, event);
			find(shell, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
		});
		handlers().executeCommand("com.elnerix.core.ide.commanderView.customize", null);
		try {
			assertNull(link(view, CMD_QUICK_ACCESS));
			// A fresh CommandManager reads the visibility choice back from the preferences.
			CommandManager.fInstance = null;
			assertFalse(CommandManager.getInstance().isVisible(quickAccess));
		} finally {
			// The command is made visible again and stored, and the view is rebuilt, so that later
			// tests see its link.
			CommandManager.getInstance().setVisible(quickAccess, true);
			CommandManager.getInstance().store();
			view.rebuildContent(null);
		}
	}
}
