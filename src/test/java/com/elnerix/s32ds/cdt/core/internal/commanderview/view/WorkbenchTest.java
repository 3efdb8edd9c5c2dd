/*
 * Base class for the view's UI tests, run by WorkbenchRunner, so the hooks and helpers run in the
 * UI thread, where Display.getCurrent() is set. Tests create projects and launch configurations
 * through the workspace and launch manager. They drive the view by selecting in the Project
 * Explorer and sending key presses to its links. waitFor pumps the event loop so that posted UI
 * work completes. After each test, clean removes projects, launch configurations and launches and
 * clears the selection, then waits until the window's ContextManager reports it is not pinned.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import static org.junit.Assert.fail;

import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Command;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/** Shared set-up of the tests: C projects, the view, clicks on its links, and the dialogs they open. */
@RunWith(WorkbenchRunner.class)
public abstract class WorkbenchTest {

	static final IWorkspaceRoot ROOT = ResourcesPlugin.getWorkspace().getRoot();

	static final ILaunchManager LAUNCHES = DebugPlugin.getDefault().getLaunchManager();

	/** The window that {@link #dialog(Runnable)} closed last */
	static Object fWindow;

	@Before
	public void setUp() throws CoreException {
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		// With auto-building off, creating or changing projects starts no build on its own.
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
		IIntroManager intro = PlatformUI.getWorkbench().getIntroManager();
		// Closes the intro so the tests work against the regular workbench page.
		intro.closeIntro(intro.getIntro());
	}

	@After
	public void clean() throws CoreException {
		for (IProject project : ROOT.getProjects()) {
			// Deletes the contents on disk as well, and forces the delete even if the workspace is
			// out of sync.
			project.delete(true, true, null);
		}
		// With no elements this gives an empty selection, so the next test starts with nothing
		// selected.
		select();
		for (ILaunchConfiguration config : LAUNCHES.getLaunchConfigurations()) {
			config.delete();
		}
		// Removes the launches from the launch manager, so a test sees only the launches it makes.
		LAUNCHES.removeLaunches(LAUNCHES.getLaunches());
		// Fails the test after 30 s if the window stays pinned.
		waitFor(() -> !ContextManager.getManager(page().getWorkbenchWindow()).isPinned());
	}

	static IHandlerService handlers() {
		return PlatformUI.getWorkbench().getService(IHandlerService.class);
	}

	static IWorkbenchPage page() {
		// The first window always exists, since the runner waited for at least one before any test
		// ran.
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	/** A project; a C project with a Makefile that makes out.bin when a nature is given. */
	static IProject project(String name, String... natures) throws CoreException {
		IProject project = ROOT.getProject(name);
		// create fails for a name that already exists; clean frees the names between tests.
		project.create(null);
		project.open(null);
		if (natures.length > 0) {
			IProjectDescription description = project.getDescription();
			description.setNatureIds(natures);
			project.setDescription(description, null);
			// An empty file is enough for the stub CoreModel, whose isNewStyleProject checks only
			// that .cproject exists.
			project.getFile(".cproject").create(new ByteArrayInputStream(new byte[0]), true, null);
			// Target all creates out.bin and target clean removes it, so a build or clean shows in
			// that file.
			project.getFile("Makefile").create(new ByteArrayInputStream(
					"all:\n\ttouch out.bin\nclean:\n\trm -f out.bin\n".getBytes()), true, null);
		}
		return project;
	}

	static IProject cProject(String name) throws CoreException {
		return project(name, "org.eclipse.cdt.core.cnature");
	}

	static ILaunchConfiguration config(IProject project, String name, String program) throws CoreException {
		// A null container stores the configuration locally in the workspace metadata, not in a
		// project file.
		ILaunchConfigurationWorkingCopy copy = LAUNCHES.getLaunchConfigurationType("org.eclipse.cdt.launch.applicationLaunchType").newInstance(null, name);
		copy.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName());
		copy.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", program);
		return copy.doSave();
	}

	/** Selects the C project c1, whose single launch configuration cfg runs /bin/true. */
	static ILaunchConfiguration selectProjectWithConfig() throws CoreException {
		IProject c = cProject("c1");
		ILaunchConfiguration config = config(c, "cfg", "/bin/true");
		select(c);
		return config;
	}

	static CommanderView view() throws CoreException {
		// VIEW_VISIBLE shows the view without activating it, so the part that was active before
		// stays active.
		return (CommanderView) page().showView("com.elnerix.core.ide.commanderView", null, IWorkbenchPage.VIEW_VISIBLE);
	}

	/** Selects the elements in the Project Explorer, as a user does. */
	static void select(Object... elements) throws CoreException {
		// Showing the explorer also activates it, so its selection is the one the workbench
		// publishes.
		ISetSelectionTarget explorer = (ISetSelectionTarget) page().showView("org.eclipse.ui.navigator.ProjectExplorer");
		explorer.selectReveal(new StructuredSelection(elements));
		// A condition that always holds runs one pass of the event loop, dispatching the events
		// queued so far.
		waitFor(() -> true);
	}

	static ImageHyperlink link(CommanderView view, String cmdId) {
		for (Map.Entry<Command, ImageHyperlink> entry : view.fLinks.entrySet()) {
			// Gives null when the view has no link for the id, and click then throws a
			// NullPointerException.
			if (entry.getKey().id.equals(cmdId)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/** Activates the link of the command, as the Enter key does. */
	static void click(CommanderView view, String cmdId) {
		Event event = new Event();
		event.character = '\r';
		link(view, cmdId).notifyListeners(SWT.KeyDown, event);
		waitFor(() -> true);
	}

	/** Runs the action and returns the title of the window that it opened, after closing the window. */
	static String dialog(Runnable action) {
		Display display = Display.getCurrent();
		// A copy of the shells open before the action; any new visible shell counts as a window
		// the action opened.
		Set<Shell> before = new HashSet<Shell>(Set.of(display.getShells()));
		String[] title = new String[1];
		Runnable closer = () -> {
			for (Shell shell : display.getShells()) {
				if (!before.contains(shell) && shell.isVisible()) {
					if (title[0] == null) {
						title[0] = shell.getText();
						// For a JFace Window the shell's data is the Window itself.
						fWindow = shell.getData();
					}
					shell.close();
				}
			}
		};
		// Queued before the action because a modal dialog runs its own event loop inside
		// action.run and returns only once closed; that nested loop runs closer.
		display.asyncExec(closer);
		action.run();
		waitFor(() -> true);
		// A second pass closes any windows that opened without blocking the action.
		closer.run();
		return title[0];
	}

	/** Runs the event loop until the condition holds; fails after 30 s. */
	static void waitFor(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 30_000;
		do {
			// readAndDispatch returns false once the queue is empty, so the inner loop drains
			// every pending event.
			while (display.readAndDispatch()) {
				// dispatch
			}
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException exc) {
				// Restores the interrupt flag and keeps polling until the deadline.
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		// fail throws an AssertionError, so the test fails here rather than the loop continuing.
		fail("timed out");
	}
}
