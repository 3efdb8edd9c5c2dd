/* Stand-in for CDT's builder: runs make (make clean on a clean) in the project's folder. */
package org.eclipse.cdt.internal.stub;

import java.io.IOException;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/** Runs make in the project's folder; its output goes to the "CDT Build Console". */
public class MakeBuilder extends IncrementalProjectBuilder {

	private static final String CONSOLE = "CDT Build Console"; //$NON-NLS-1$

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		// This stub runs plain make for every build kind and ignores args, unlike CDT's make
		// builder, which takes the build command and target from the project's build settings.
		make(monitor, "make"); //$NON-NLS-1$
		return null;
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		make(monitor, "make", "clean"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void make(IProgressMonitor monitor, String... command) throws CoreException {
		IProject project = getProject();
		try (MessageConsoleStream out = console().newMessageStream()) {
			out.println(String.join(" ", command) + " (" + project.getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Process process = new ProcessBuilder(command).directory(project.getLocation().toFile())
					.redirectErrorStream(true).start();
			// The output is only copied to the console here, whereas CDT also runs error parsers
			// over it to create problem markers.
			process.getInputStream().transferTo(out);
			out.println("exit code " + process.waitFor()); //$NON-NLS-1$
		} catch (IOException exc) {
			ConsolePlugin.log(exc);
		} catch (InterruptedException exc) {
			Thread.currentThread().interrupt();
		}
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
	}

	private static MessageConsole console() {
		IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		for (IConsole console : manager.getConsoles()) {
			if (CONSOLE.equals(console.getName())) {
				return (MessageConsole) console;
			}
		}
		MessageConsole console = new MessageConsole(CONSOLE, null);
		manager.addConsoles(new IConsole[] { console });
		return console;
	}
}
