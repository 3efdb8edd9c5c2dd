/*
 * Lets the user choose which commands are visible, shown as a checkbox tree of groups and their
 * nested commands. The constructor copies the current visibility from CommandManager into
 * fVisibleCmds, a set of ids that the tree's check-state provider reads and the check listener
 * edits. The reset button refills that set from each command's default visibility. Nothing reaches
 * the manager until OK, when okPressed writes the set back for every command, so closing the
 * dialog any other way leaves the commands unchanged.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import java.util.HashSet;
import java.util.Set;

import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Base;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Command;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Group;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Command customizing dialog.
 * It uses a CommandManager to access the commands.
 */
class CustomizationDialog extends TitleAreaDialog {
	private CommandManager fCmdMgr;

	private CheckboxTreeViewer fViewer;

	/**
	 * Ids the dialog treats as visible, serving as the working copy behind the tree. The check
	 * listener may also add group ids, but only command ids are ever read back when applying.
	 */
	private Set<String> fVisibleCmds = new HashSet<String>();

	public CustomizationDialog(Shell parentShell) {
		super(parentShell);
		fCmdMgr = CommandManager.getInstance();

		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		// populate model from CommandManager
		for (Group group : fCmdMgr.getGroups()) {
			// The initial state comes from the manager's current visibility, not from the
			// defaults.
			cmdsToModel(group.children, false);
		}
	}

	/**
	 * Walks the command tree depth-first and adds the id of each visible command, judged by its
	 * default flag or by the manager's current state. It only adds and never removes, so a full
	 * reset must clear the set first.
	 */
	private void cmdsToModel(Command[] cmds, boolean useDefaultVisibility) {
		for (Command cmd : cmds) {
			if (useDefaultVisibility) {
				if (cmd.visibleByDefault)
					fVisibleCmds.add(cmd.id);
			} else {
				if (fCmdMgr.isVisible(cmd))
					fVisibleCmds.add(cmd.id);
			}
			cmdsToModel(cmd.children, useDefaultVisibility);
		}
	}

	/**
	 * Sets every command in the subtree, including ones absent from the set, so commands unchecked
	 * in the dialog are explicitly hidden rather than left as they were.
	 */
	private void modelToCommands(Command[] cmds) {
		for (Command cmd : cmds) {
			fCmdMgr.setVisible(cmd, fVisibleCmds.contains(cmd.id));
			modelToCommands(cmd.children);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		comp.setLayoutData(gridData);
		comp.setLayout(new GridLayout());

		fViewer = new CheckboxTreeViewer(comp);
		fViewer.setLabelProvider(new CellLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				cell.setText(cell.getElement().toString());
			}

			@Override
			public String getToolTipText(Object element) {
				if (element instanceof Command)
					return wrap(((Command) element).description, 80);
				return null;
			}

			// Breaks text into lines of at most length characters. An existing newline inside the
			// window is kept; otherwise the text breaks at the last whitespace, dropping it;
			// otherwise it is hard-cut. For example, length 5 and "ab cdefgh" give "ab\ncdefg\nh".
			private String wrap(String text, int length) {
				StringBuilder wrapped = new StringBuilder();
				int pos;
				while (text.length() > 0) {
					if (text.length() <= length) {
						wrapped.append(text);
						break;
					}
					pos = text.substring(0, length).indexOf('\n');
					if (pos != -1) {
						wrapped.append(text.substring(0, pos + 1));
						text = text.substring(pos + 1);
						continue;
					}
					for (pos = length - 1; pos >= 0; pos--) {
						if (Character.isWhitespace(text.charAt(pos))) {
							break;
						}
					}
					if (pos == -1) {
						wrapped.append(text.substring(0, length)).append('\n');
						text = text.substring(length);
						continue;
					}
					wrapped.append(text.substring(0, pos)).append('\n');
					text = text.substring(pos + 1);
				}
				return wrapped.toString();
			}
		});
		fViewer.setContentProvider(new ITreeContentProvider() {

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof CommandManager) {
					return ((CommandManager)inputElement).getGroups();
				}
				return null;
			}

			public boolean hasChildren(Object element) {
				if (element instanceof Base) {
					if (((Base) element).children.length > 0)
						return true;
				}
				return false;
			}

			public Object getParent(Object element) {
				return null;
			}

			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof Base)
					return ((Base) parentElement).children;
				return null;
			}
		});
		fViewer.setCheckStateProvider(new ICheckStateProvider() {
			class MutableInt {
				int value;
			}

			// A node is grayed when its descendants at all depths mix visible and hidden commands.
			// For example, with one visible and one hidden child the counts are 1 and 1, so the
			// node is grayed.
			public boolean isGrayed(Object element) {
				if (element instanceof Base) {
					MutableInt visible = new MutableInt();
					MutableInt hidden = new MutableInt();

					getChildrenVisibleCount(((Base) element).children, visible, hidden);
					if (visible.value > 0 && hidden.value > 0)
						return true;
				}
				return false;
			}

			private void getChildrenVisibleCount(Command[] commands, MutableInt visible, MutableInt hidden) {
				for (Command command : commands) {
					if (fVisibleCmds.contains(command.id))
						visible.value++;
					else
						hidden.value++;

					getChildrenVisibleCount(command.children, visible, hidden);
				}
			}

			// A group is checked when any descendant command is visible, regardless of the group's
			// own id. A command is checked from the set alone.
			public boolean isChecked(Object element) {
				if (element instanceof Group) {
					Group group = (Group) element;
					return hasVisibleCommands(group.children);
				}
				if (element instanceof Command) {
					return fVisibleCmds.contains(((Command) element).id);
				}
				return false;
			}

			private boolean hasVisibleCommands(Command[] cmds) {
				for (Command cmd : cmds) {
					if (fVisibleCmds.contains(cmd.id))
						return true;
					if (hasVisibleCommands(cmd.children))
						return true;
				}
				return false;
			}
		});

		// Checking or unchecking a node applies the same state to its whole subtree.
		fViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				Object element = event.getElement();
				if (element instanceof Base) {
					Base base = (Base) element;
					if (event.getChecked())
						fVisibleCmds.add(base.id);
					else
						fVisibleCmds.remove(base.id);

					showCmdsRecursively(base.children, event.getChecked());
					// Only the direct parent is added, and this happens on uncheck as well as on
					// check.
					if (base.parent != null)
						fVisibleCmds.add(base.parent.id);
				}
				// A full refresh is needed because the check and gray states of ancestors and
				// descendants are all derived from the set, not only the clicked item.
				fViewer.refresh();
			}

			private void showCmdsRecursively(Command[] commands, boolean visible) {
				for (Command command : commands) {
					if (visible)
						fVisibleCmds.add(command.id);
					else
						fVisibleCmds.remove(command.id);

					showCmdsRecursively(command.children, visible);
				}
			}
		});
		
		fViewer.setInput(fCmdMgr);
		fViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Without this support, the label provider's getToolTipText results would not be shown.
		ColumnViewerToolTipSupport.enableFor(fViewer, ToolTip.NO_RECREATE);

		Button button = new Button(comp, SWT.PUSH);
		button.setText(Messages.CustomizeViewHandler_0);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing first is required because cmdsToModel only adds ids.
				fVisibleCmds.clear();
				for (Group group : fCmdMgr.getGroups()) {
					cmdsToModel(group.children, true);
				}
				fViewer.refresh();
			}
		});

		return parent;
	}
	
	@Override
	protected void okPressed() {
		// The set is applied after the dialog closes; this works because modelToCommands reads
		// only fVisibleCmds and the manager, not any widgets.
		super.okPressed();
		for (Group group : fCmdMgr.getGroups()) {
			modelToCommands(group.children);
		}
	}
}
