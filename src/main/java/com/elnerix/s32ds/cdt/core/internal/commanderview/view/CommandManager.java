package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import com.elnerix.s32ds.cdt.core.commanderview.ICommandHandler;
import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;
import com.elnerix.s32ds.cdt.core.internal.commanderview.handlers.CmdBridgeHandler;
import com.elnerix.s32ds.cdt.core.internal.commanderview.handlers.OpenViewHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.bindings.Binding;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Holds the groups and commands of the Commander View, contributed through the extension point
 * <code>com.elnerix.s32ds.cdt.core.commanderview.commands</code>, and the user's choice of the
 * visible commands.
 */
public class CommandManager {

	private static final String EXTENSION_POINT = Activator.PLUGIN_ID + ".commands"; //$NON-NLS-1$

	private static final String VISIBLE_PREFERENCE = "visible."; //$NON-NLS-1$

	static CommandManager fInstance;

	private final Group[] fGroups;

	private final List<Command> fCommands = new ArrayList<Command>();

	private final IEclipsePreferences fPrefs = InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID);

	/** A group or a command of the view. */
	public static class Base {
		/** The id */
		public final String id;
		/** The label */
		public final String name;
		/** The group or command that holds this one, or null */
		public final Base parent;
		/** The commands nested in this one */
		public Command[] children = new Command[0];

		Base(String id, String name, Base parent) {
			this.id = id;
			this.name = name;
			this.parent = parent;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** A group of commands, shown under its name. */
	public static class Group extends Base {
		Group(String id, String name) {
			super(id, name, null);
		}
	}

	/** A command, shown as a link. */
	public static class Command extends Base {
		/** The handler that runs the command */
		public final ICommandHandler handler;
		/** The tooltip, with the variables of ITooltipVars */
		public final String description;
		/** Whether the command is shown when the user made no choice */
		public final boolean visibleByDefault;
		/** The id of the Eclipse command that carries the command's key binding, or null */
		public final String keyBindingCmdId;
		/** The icon, or null */
		public final Image icon;

		Command(IConfigurationElement element, Base parent, ICommandHandler handler) {
			super(element.getAttribute("id"), element.getAttribute("name"), parent); //$NON-NLS-1$ //$NON-NLS-2$
			this.handler = handler;
			this.description = element.getAttribute("description"); //$NON-NLS-1$
			this.visibleByDefault = !"false".equals(element.getAttribute("visible")); //$NON-NLS-1$ //$NON-NLS-2$
			this.keyBindingCmdId = element.getAttribute("keyBindingCommandId"); //$NON-NLS-1$
			String icon = element.getAttribute("icon"); //$NON-NLS-1$
			this.icon = icon == null ? null
					: Activator.getDefault().getImageFromPlugin(element.getContributor().getName(), icon);
		}
	}

	/**
	 * Return the shared instance, reading the extension registry on first use.
	 *
	 * @return the command manager
	 */
	public static synchronized CommandManager getInstance() {
		if (fInstance == null) {
			fInstance = new CommandManager();
		}
		return fInstance;
	}

	private CommandManager() {
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
		Map<String, Group> groups = new LinkedHashMap<String, Group>();
		Map<Group, List<Command>> commands = new LinkedHashMap<Group, List<Command>>();
		for (IConfigurationElement element : elements) {
			if ("group".equals(element.getName())) { //$NON-NLS-1$
				Group group = new Group(element.getAttribute("id"), element.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
				groups.put(group.id, group);
				commands.put(group, new ArrayList<Command>());
			}
		}
		for (IConfigurationElement element : elements) {
			if ("command".equals(element.getName())) { //$NON-NLS-1$
				Group group = groups.get(element.getAttribute("group")); //$NON-NLS-1$
				if (group == null) {
					Activator.log(IStatus.ERROR, "Unknown group of command " + element.getAttribute("id"), null); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					Command cmd = createCommand(element, group);
					if (cmd != null) {
						commands.get(group).add(cmd);
					}
				}
			}
		}
		for (Map.Entry<Group, List<Command>> entry : commands.entrySet()) {
			entry.getKey().children = entry.getValue().toArray(new Command[0]);
		}
		fGroups = groups.values().toArray(new Group[0]);
	}

	private Command createCommand(IConfigurationElement element, Base parent) {
		try {
			ICommandHandler handler;
			if (element.getAttribute("class") != null) { //$NON-NLS-1$
				handler = (ICommandHandler) element.createExecutableExtension("class"); //$NON-NLS-1$
			} else if (element.getAttribute("platformCommandId") != null) { //$NON-NLS-1$
				handler = new CmdBridgeHandler(element.getAttribute("platformCommandId")); //$NON-NLS-1$
			} else {
				handler = new OpenViewHandler(element.getAttribute("viewId")); //$NON-NLS-1$
			}
			if (!handler.supported()) {
				return null;
			}
			Command cmd = new Command(element, parent, handler);
			fCommands.add(cmd);
			List<Command> children = new ArrayList<Command>();
			for (IConfigurationElement child : element.getChildren("command")) { //$NON-NLS-1$
				Command childCmd = createCommand(child, cmd);
				if (childCmd != null) {
					children.add(childCmd);
				}
			}
			cmd.children = children.toArray(new Command[0]);
			return cmd;
		} catch (CoreException | RuntimeException exc) {
			Activator.log(exc);
			return null;
		}
	}

	/**
	 * Return the groups in the declared order.
	 *
	 * @return the groups
	 */
	public Group[] getGroups() {
		return fGroups;
	}

	/**
	 * Return whether the user chose to show the command; without a choice, whether it is visible by default.
	 *
	 * @param cmd   the command
	 * @return true if the view shows the command
	 */
	public boolean isVisible(Command cmd) {
		return fPrefs.getBoolean(VISIBLE_PREFERENCE + cmd.id, cmd.visibleByDefault);
	}

	/**
	 * Set whether the view shows the command; {@link #store()} keeps the choice.
	 *
	 * @param cmd       the command
	 * @param visible   true to show it
	 */
	public void setVisible(Command cmd, boolean visible) {
		fPrefs.putBoolean(VISIBLE_PREFERENCE + cmd.id, visible);
	}

	/**
	 * Store the user's choice of the visible commands.
	 */
	public void store() {
		try {
			fPrefs.flush();
		} catch (BackingStoreException exc) {
			Activator.log(exc);
		}
	}

	/**
	 * Return the command whose key binding is carried by the given Eclipse command.
	 *
	 * @param keyBindingCmdId   the id of the Eclipse command
	 * @return the command, or null
	 */
	public Command getCommandWithKeyBindingCmdId(String keyBindingCmdId) {
		for (Command cmd : fCommands) {
			if (keyBindingCmdId.equals(cmd.keyBindingCmdId)) {
				return cmd;
			}
		}
		return null;
	}

	/**
	 * Return the first command whose key binding ends in the given character, ignoring its case.
	 *
	 * @param character   the typed character
	 * @return the command, or null
	 */
	public Command getCommandWithKeyBinding(char character) {
		for (Command cmd : fCommands) {
			TriggerSequence binding = getKeyBinding(cmd);
			if (binding != null) {
				String keys = binding.format();
				if (!keys.isEmpty() && Character.toLowerCase(keys.charAt(keys.length() - 1)) == Character.toLowerCase(character)) {
					return cmd;
				}
			}
		}
		return null;
	}

	/**
	 * Return the key binding of the command's key-binding command.
	 *
	 * @param cmd   the command
	 * @return the key sequence, or null if it has none
	 */
	static TriggerSequence getKeyBinding(Command cmd) {
		if (cmd.keyBindingCmdId == null) {
			return null;
		}
		IBindingService service = PlatformUI.getWorkbench().getService(IBindingService.class);
		for (Binding binding : service.getBindings()) {
			if (binding.getParameterizedCommand() != null
					&& cmd.keyBindingCmdId.equals(binding.getParameterizedCommand().getId())) {
				return binding.getTriggerSequence();
			}
		}
		return null;
	}
}
