package com.elnerix.s32ds.cdt.core.commanderview;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.ContextManager;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.Messages;

import java.text.MessageFormat;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A command handler that handles the associated key bindings for the supported commands
 * in the Commander View. The command is executed if its handler is enabled.
 * <p>The class is part of API available for Commander View extensions so that individual
 * plug-ins create their own handlers.</p>
 * @see org.eclipse.core.commands.AbstractHandler
 */
public class KeyBindingHandler extends AbstractHandler {

	/**
	 * Null when the default constructor is used. setEnabled then returns without touching the base
	 * enablement.
	 */
	private String id;

	/**
	 * Default constructor.
	 */
	public KeyBindingHandler() {
		super();
	}

	/**
	 * Create a handler for the key binding command with the given id. The handler
	 * is disabled when the associated command is disabled.
	 * @param id   The id of the command the handler owns
	 */
	public KeyBindingHandler(String id) {
		super();

		this.id = id;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			Object context = event.getApplicationContext();
			// throwInternalError always throws, so each cast below is reached only after its
			// instanceof check passed.
			if (! (context instanceof IEvaluationContext)) throwInternalError();
			Object variable = ((IEvaluationContext) context).getVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME);
			if (! (variable instanceof IWorkbenchWindow)) throwInternalError();
			IWorkbenchWindow window = (IWorkbenchWindow) variable;
			CommandManager.Command cmd = getCommand(event);

			// Null when both the id lookup and the character fallback in getCommand fail, or when
			// the command has no handler.
			if (cmd == null || cmd.handler == null) throwInternalError();

			// Successful lookup, build context and execute command's handler
			Map<String, ?> ctx = getContext(window, cmd);
			// A disabled handler is reported as a WARNING status, wrapped like the internal
			// errors. Its execute is then never called.
			if (! cmd.handler.isEnabled(ctx)) {
				throw new CoreException(new Status(IStatus.WARNING, Activator.PLUGIN_ID,
						Messages.KeyBindingHandler_commandDisabled));
			}
			cmd.handler.execute(ctx);
		} catch (CoreException e) {
			// The ExecutionException carries no message of its own; the status sits in the wrapped
			// CoreException.
			throw new ExecutionException(null, e);
		}

		return null;
	}

	/**
	 * Obtain the execution context for this key binding handler.
	 * If a command or a handler needs to overwrite the context (e.g. to insert a new one),
	 * it should override this method.
	 *
	 * @param window   The window that was active when the key binding was invoked
	 * @param cmd      The command used
	 * @return context
	 */
	protected Map<String, ?> getContext(IWorkbenchWindow window, CommandManager.Command cmd) {
		return ContextManager.getManager(window).createContext(cmd);
	}

	/**
	 * Return the associated command ID of this handler.
	 *
	 * @return ID
	 */
	protected String getId() {
		return id;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#setEnabled(java.lang.Object)
	 */
	@Override
	public void setEnabled(Object evaluationContext) {
		// Handlers made with the default constructor keep whatever base enablement they already
		// have.
		if (id == null) return;

		// find the command
		boolean enabled = false;
		if (evaluationContext instanceof IEvaluationContext) {
			IEvaluationContext context = (IEvaluationContext) evaluationContext;
			Object object = context.getVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME);
			if (object instanceof IWorkbenchWindow) {
				// This lookup uses this handler's own id and has no character fallback. A command
				// reachable only by character in getCommand is therefore not enabled here.
				CommandManager.Command cmd = CommandManager.getInstance().getCommandWithKeyBindingCmdId(id);
				if (cmd != null && cmd.handler != null) {
					Map<String, ?> ctx = getContext((IWorkbenchWindow) object, cmd);
					enabled = cmd.handler.isEnabled(ctx);
				}
			}
		}
		// Any failed check along the way leaves enabled false, so the handler is disabled rather
		// than left in a stale state.
		setBaseEnabled(enabled);
	}

	/**
	 * Lookup a command in the view that's associated with the key binding invocation.
	 * <p>Searching for the command follows two schemes:</p>
	 * <ol>
	 * <li>Looks up the command in the view (CommandManager) based on the ID of the key binding invocation.</li>
	 * <li>If (1) doesn't work and the command invoked a character-based key binding, the CommandManager is
	 *     queried to locate the first command that has the same character (typically one).</li>
	 * </ol>
	 * @param event   The execution event from which the command is to be retrieved
	 * @return The command associated to the invocation of the key binding
	 */
	private static CommandManager.Command getCommand(ExecutionEvent event) {
		CommandManager cmdManager = CommandManager.getInstance();

		// This is the invoked command's id, which is not necessarily the id field of this handler.
		String id = event.getCommand().getId();

		// Look up the command by the key binding command id
		CommandManager.Command cmd = cmdManager.getCommandWithKeyBindingCmdId(id);
		// The failed first lookup is logged as ERROR even when the character fallback below then
		// finds a command.
		if (cmd == null) {
			// first attempt failed
			Activator.log(IStatus.ERROR,
					MessageFormat.format(Messages.KeyBindingHandler_failedCommandLookup, id), null);

			// find command associated with the character
			Object trigger = event.getTrigger();
			if (trigger instanceof Event) {
				// Only an SWT Event trigger carries a key character. Other triggers leave cmd
				// null.
				cmd = cmdManager.getCommandWithKeyBinding(((Event) trigger).character);
			}
		}
		return cmd;
	}

	private static void throwInternalError() throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
				Messages.KeyBindingHandler_internalError));
	}
}
