package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import com.elnerix.s32ds.cdt.core.commanderview.ICommandHandler;
import com.elnerix.s32ds.cdt.core.commanderview.ITooltipVars;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Command;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Group;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.part.ViewPart;

/**
 * The Commander View: a header with the active projects of the workbench window and, for each group
 * of the {@link CommandManager}, one link per visible command that runs the command on those projects.
 */
public class CommanderView extends ViewPart {

	private static final String CONTEXT_ID = "com.elnerix.core.ide.commanderView.context"; //$NON-NLS-1$

	private static final int INDENT = 12;

	private ContextManager fManager;

	private FormToolkit fToolkit;

	ScrolledForm fForm;

	/** The link of each shown command */
	final Map<Command, ImageHyperlink> fLinks = new LinkedHashMap<Command, ImageHyperlink>();

	@Override
	public void createPartControl(Composite parent) {
		setPartName(Messages.CommanderView_title);
		// One manager per workbench window; dispose unregisters this view.
		fManager = ContextManager.getManager(getSite().getWorkbenchWindow());
		fManager.setView(this);
		fToolkit = new FormToolkit(parent.getDisplay());
		fForm = fToolkit.createScrolledForm(parent);
		fForm.getBody().setLayout(new GridLayout());
		// Last, since it needs the toolkit, the form and the manager set above.
		rebuildContent(fForm.getBody());

		// the key bindings of the commands are active while the view is active
		getSite().getService(IContextService.class).activateContext(CONTEXT_ID);
		// the pin button shows the pinned state restored from the preferences
		getSite().getService(ICommandService.class).getCommand(PinHandler.CMD_ID)
				.getState(RegistryToggleState.STATE_ID).setValue(Boolean.valueOf(fManager.isPinned()));
	}

	/**
	 * Recreate the group labels and the links of the visible commands.
	 *
	 * @param body   the composite that holds them, or null for the view's own
	 */
	void rebuildContent(Composite body) {
		if (body == null) {
			body = fForm.getBody();
		}
		for (Control child : body.getChildren()) {
			child.dispose();
		}
		// Only the new links may stay in the map, or updateCmdLinks would touch disposed widgets.
		fLinks.clear();
		for (Group group : CommandManager.getInstance().getGroups()) {
			// If the group adds no link, its label is removed below, so a group whose commands are
			// all hidden shows nothing.
			int shown = fLinks.size();
			Label label = fToolkit.createLabel(body, group.name);
			label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
			createLinks(body, group.children, INDENT);
			if (fLinks.size() == shown) {
				label.dispose();
			}
		}
		updateCmdLinks();
	}

	private void createLinks(Composite body, Command[] cmds, int indent) {
		for (final Command cmd : cmds) {
			if (CommandManager.getInstance().isVisible(cmd)) {
				ImageHyperlink link = fToolkit.createImageHyperlink(body, SWT.NONE);
				link.setText(cmd.name);
				link.setImage(cmd.icon);
				GridData data = new GridData();
				data.horizontalIndent = indent;
				link.setLayoutData(data);
				link.addHyperlinkListener(new HyperlinkAdapter() {
					@Override
					public void linkActivated(HyperlinkEvent e) {
						execute(cmd);
					}
				});
				fLinks.put(cmd, link);
			}
			// Children are visited even under a hidden parent, one indent deeper per level: 12 px
			// for a group's commands, 24 for theirs.
			createLinks(body, cmd.children, indent + INDENT);
		}
	}

	/** Runs the command on the active projects if its handler is enabled. */
	private void execute(final Command cmd) {
		// Built at click time, so it reflects the projects active now.
		final Map<String, ?> context = fManager.createContext(cmd);
		// A handler that throws is caught by SafeRunner and does not escape the link listener.
		SafeRunner.run(new SafeRunnable() {
			public void run() {
				if (cmd.handler.isEnabled(context)) {
					cmd.handler.execute(context);
				}
			}
		});
	}

	/**
	 * Refresh the header, and the enablement and tooltips of the links, after the active projects changed.
	 */
	void updateCmdLinks() {
		// Nothing to update before createPartControl made the form or once it is disposed.
		if (fForm == null || fForm.isDisposed()) {
			return;
		}
		IProject[] projects = fManager.getActiveProjects().toArray();
		// No project gives CommanderView_2; one gives CommanderView_0, e.g. "Project: c1"; several
		// give CommanderView_1 with the sorted names.
		String header = projects.length == 0 ? Messages.CommanderView_2 : MessageFormat.format(
				projects.length == 1 ? Messages.CommanderView_0 : Messages.CommanderView_1, names(projects));
		fForm.setText(fManager.isPinned() ? MessageFormat.format(Messages.CommanderView_3, header) : header);

		for (Map.Entry<Command, ImageHyperlink> entry : fLinks.entrySet()) {
			final Command cmd = entry.getKey();
			final Map<String, ?> context = fManager.createContext(cmd);
			// Stays false if isEnabled throws, which disables the link.
			final boolean[] enabled = new boolean[1];
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					enabled[0] = cmd.handler.isEnabled(context);
				}
			});
			entry.getValue().setEnabled(enabled[0]);
			entry.getValue().setToolTipText(tooltip(cmd, context, projects));
		}
		fForm.reflow(true);
	}

	/**
	 * No description means no tooltip. Every occurrence of each variable is replaced; a missing
	 * configuration or key binding gives CommanderView_5 and CommanderView_4.
	 */
	private static String tooltip(Command cmd, Map<String, ?> context, IProject[] projects) {
		if (cmd.description == null) {
			return null;
		}
		ILaunchConfiguration config = (ILaunchConfiguration) context.get(ICommandHandler.PROP_LAUNCHCONFIG);
		TriggerSequence keys = CommandManager.getKeyBinding(cmd);
		return cmd.description.replace(ITooltipVars.PROJECT, projects.length == 0 ? Messages.CommanderView_8 : names(projects))
				.replace(ITooltipVars.LCONFIG, config == null ? Messages.CommanderView_5 : config.getName())
				.replace(ITooltipVars.KEYBINDING, keys == null ? Messages.CommanderView_4 : keys.format());
	}

	/**
	 * Sorted so the text ignores selection order: c2 and c1 give "c1, c2".
	 */
	private static String names(IProject[] projects) {
		String[] names = new String[projects.length];
		for (int i = 0; i < projects.length; i++) {
			names[i] = projects[i].getName();
		}
		Arrays.sort(names);
		return String.join(", ", names); //$NON-NLS-1$
	}

	/** Show that the active projects are pinned. */
	void showPinned() {
		// The header reads isPinned, so a refresh serves both this and showUnpinned.
		updateCmdLinks();
	}

	/** Show that the active projects follow the selection again. */
	void showUnpinned() {
		updateCmdLinks();
	}

	/** Lay out the view's content after it was rebuilt. */
	void layout() {
		fForm.getBody().layout(true, true);
		fForm.reflow(true);
	}

	@Override
	public void setFocus() {
		fForm.setFocus();
	}

	@Override
	public void dispose() {
		if (fManager != null) {
			fManager.setView(null);
		}
		if (fToolkit != null) {
			fToolkit.dispose();
		}
		super.dispose();
	}
}
