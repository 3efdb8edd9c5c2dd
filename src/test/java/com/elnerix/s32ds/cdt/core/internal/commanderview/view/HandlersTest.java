/*
 * Runs the built-in commands by clicking links, through the handler service, or by calling a
 * handler directly. Each result is then checked where it lands: build output files in the
 * workspace, launches in the launch manager, the dialog that opens, or the intro part. Results
 * that appear after the call returns are polled with waitFor.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import static com.elnerix.s32ds.cdt.core.commanderview.IBuiltInCommands.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnerix.s32ds.cdt.core.commanderview.ICommandHandler;
import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;
import com.elnerix.s32ds.cdt.core.internal.commanderview.handlers.BaseLaunchConfigContextHandler;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Command;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.intro.IIntroManager;
import org.junit.Test;

/** The handlers reach their result in the host IDE, with the CDT stand-in. */
public class HandlersTest extends WorkbenchTest {

	@Test
	public void buildCleanAndTheAllCommandsRunMake() throws Exception {
		CommanderView view = view();
		IProject c1 = cProject("c1");
		IProject c2 = cProject("c2");
		select(c1, c2);
		click(view, CMD_BUILD);
		// The output file of each of the two selected projects shows that build ran on all active
		// projects.
		waitFor(() -> c1.getFile("out.bin").exists() && c2.getFile("out.bin").exists());
		select(c1);
		click(view, CMD_CLEAN);
		waitFor(() -> !c1.getFile("out.bin").exists());
		// Only c1 is active, so clean removes c1's output and keeps c2's.
		assertTrue(c2.getFile("out.bin").exists());
		// Clean-all reaches c2 even though only c1 is selected.
		click(view, CMD_CLEAN_ALL);
		waitFor(() -> !c2.getFile("out.bin").exists());
		click(view, CMD_BUILD_ALL);
		waitFor(() -> c1.getFile("out.bin").exists() && c2.getFile("out.bin").exists());
	}

	@Test
	public void buildKeyRunsBuildOnlyWhenEnabled() throws Exception {
		view();
		// The handler service refuses the build key command while no project is active, by
		// throwing NotEnabledException; the same call succeeds after c1 is selected.
		try {
			handlers().executeCommand("com.elnerix.core.ide.commanderView.build", null);
			fail("no project is active");
		} catch (NotEnabledException expected) {
			// refused
		}
		IProject c = cProject("c1");
		select(c);
		handlers().executeCommand("com.elnerix.core.ide.commanderView.build", null);
		waitFor(() -> c.getFile("out.bin").exists());
	}

	@Test
	public void keyBindingHandlerFallsBackToTheTypedKey() throws Exception {
		IProject c = cProject("c1");
		select(c);
		Event key = new Event();
		key.character = 'B';
		// The command "test.unbound" has no Commander command of its own, so the handler is
		// expected to use the typed 'B'. CommandManager.getCommandWithKeyBinding compares it,
		// ignoring case, with the last character of each binding.
		new KeyBindingHandler().execute(new ExecutionEvent(
				PlatformUI.getWorkbench().getService(ICommandService.class).getCommand("test.unbound"), Map.of(), key,
				handlers().getCurrentState()));
		waitFor(() -> c.getFile("out.bin").exists());
	}

	@Test
	public void debugLaunchesTheSingleConfiguration() throws Exception {
		CommanderView view = view();
		ILaunchConfiguration config = selectProjectWithConfig();
		click(view, CMD_DEBUG);
		// The test waits for exactly one launch that has terminated before reading its
		// configuration, mode and exit value.
		waitFor(() -> LAUNCHES.getLaunches().length == 1 && LAUNCHES.getLaunches()[0].isTerminated());
		ILaunch launch = LAUNCHES.getLaunches()[0];
		assertEquals(config, launch.getLaunchConfiguration());
		assertEquals("debug", launch.getLaunchMode());
		assertEquals(0, launch.getProcesses()[0].getExitValue());

		// A second configuration on c1 makes the choice ambiguous: the context then carries no
		// launch configuration, yet the handler stays enabled.
		config(ROOT.getProject("c1"), "cfg2", "/bin/true");
		Command debug = CommandManager.getInstance().getCommandWithKeyBindingCmdId("com.elnerix.core.ide.commanderView.debug");
		Map<String, ?> context = ContextManager.getManager(page().getWorkbenchWindow()).createContext(debug);
		assertNull(context.get(ICommandHandler.PROP_LAUNCHCONFIG));
		assertTrue(debug.handler.isEnabled(context));

		// The private static selection dialog is called through reflection, so invoke takes null
		// as its receiver.
		Method choose = BaseLaunchConfigContextHandler.class.getDeclaredMethod("showConfigurationSelectionDialog", List.class, String.class);
		choose.setAccessible(true);
		Display display = Display.getCurrent();
		int[] listed = new int[1];
		// The task is queued before the modal dialog opens and runs from the dialog's event loop.
		// It counts the listed configurations and closes the dialog.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if ("Select Configuration".equals(shell.getText())) {
					listed[0] = ((Table) PinCustomizeTest.find(shell, Table.class, null)).getItemCount();
					shell.close();
				}
			}
		});
		ILaunchConfiguration gone = LAUNCHES.getLaunchConfiguration(ROOT.getProject("c1").getFile("gone.launch"));
		// "gone" names a configuration whose file the test never creates. Only one row is
		// expected, so only the existing configuration is listed.
		choose.invoke(null, List.of(gone, config), "debug");
		assertEquals(1, listed[0]);
	}

	@Test
	public void settingsOpenTheirDialogs() throws Exception {
		CommanderView view = view();
		selectProjectWithConfig();
		dialog(() -> click(view, CMD_BUILD_SETTINGS));
		// fWindow holds the window that the click opened; for build settings it is a preference
		// dialog whose selected page is titled "Build Settings".
		assertEquals("Build Settings", ((IDialogPage) ((PreferenceDialog) fWindow).getSelectedPage()).getTitle());
		dialog(() -> click(view, CMD_DEBUG_SETTINGS));
		assertTrue(fWindow instanceof ILaunchConfigurationDialog);
	}

	@Test
	public void welcomeShowsTheIntro() throws Exception {
		click(view(), CMD_WELCOME);
		IIntroManager intro = PlatformUI.getWorkbench().getIntroManager();
		assertNotNull(intro.getIntro());
		// The intro is closed again so that later tests start without it.
		intro.closeIntro(intro.getIntro());
	}
}
