/*
 * Boots the OSGi framework and the Eclipse workbench the first time a runner is built, then gives
 * JUnit the test class as the commanderview bundle loads it. Later runners in the same JVM reuse
 * the static bundle and Display that the first boot stored. Platform types are reached through
 * bundle class loaders and reflection, never through the runner's own loader.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import host.EclipseHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside the Eclipse workbench that {@link EclipseHost} assembles, booted once per JVM:
 * the class is loaded from the plug-in (target/test-classes is its fragment) and each test runs in the UI thread.
 */
public class WorkbenchRunner extends BlockJUnit4ClassRunner {

	/**
	 * Null until the first boot completes, so it doubles as the flag that the framework is already
	 * up.
	 */
	private static Bundle fHost;

	/**
	 * Held as Object and called by reflection, like PlatformUI, because its class comes from a
	 * bundle loader.
	 */
	private static Object fDisplay;

	public WorkbenchRunner(Class<?> klass) throws Exception {
		super(load(klass));
	}

	/**
	 * Runs before the superclass constructor; synchronized so runners built on different threads
	 * boot the framework only once.
	 */
	private static synchronized Class<?> load(Class<?> klass) throws Exception {
		if (fHost == null) {
			Path base = Path.of("").toAbsolutePath();
			Path workspace = base.resolve("target/test-workspace");
			// Reverse path order deletes each file before its folder, since File.delete leaves
			// non-empty folders in place.
			if (Files.exists(workspace)) {
				try (Stream<Path> files = Files.walk(workspace)) {
					files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
			Map<String, String> props = EclipseHost.properties(base, workspace, base.resolve("target/test-classes"));
			props.put("osgi.parentClassloader", "app");
			props.put("osgi.compatibility.bootdelegation", "false");
			// JUnit and Hamcrest are delegated to the application loader so the bundle-loaded test
			// class and this runner share one org.junit.Test; with two copies, the runner would
			// find no test methods.
			props.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,org.hamcrest,org.hamcrest.*,junit.*");
			EclipseStarter.setInitialProperties(props);
			// run blocks for as long as the application lives, so it gets its own thread, which
			// becomes the UI thread.
			BundleContext context = EclipseStarter.startup(new String[0], null);
			Thread ui = new Thread(() -> {
				try {
					EclipseStarter.run(null);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}, "workbench");
			// Daemon, so the JVM can exit after the tests while the workbench still runs.
			ui.setDaemon(true);
			ui.start();
			Class<?> platformUI = bundle(context, "org.eclipse.ui.workbench").loadClass("org.eclipse.ui.PlatformUI");
			long end = System.currentTimeMillis() + 180_000;
			// Waits for a window as well as a running workbench, because the tests use the first
			// window; it gives up after 180 s or if the UI thread has ended.
			while (!(Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null)
					|| (Integer) call(platformUI.getMethod("getWorkbench").invoke(null), "getWorkbenchWindowCount") == 0) {
				if (System.currentTimeMillis() > end || !ui.isAlive()) {
					throw new IllegalStateException("The workbench did not start");
				}
				Thread.sleep(200);
			}
			fDisplay = call(platformUI.getMethod("getWorkbench").invoke(null), "getDisplay");
			fHost = bundle(context, "com.elnerix.s32ds.cdt.core.commanderview");
		}
		// Called for every test class, including after the boot, so each class comes from the
		// bundle.
		return fHost.loadClass(klass.getName());
	}

	private static Bundle bundle(BundleContext context, String name) {
		for (Bundle bundle : context.getBundles()) {
			if (name.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		throw new IllegalStateException(name + " is not installed");
	}

	private static Object call(Object target, String method) throws Exception {
		// Only finds public methods that take no arguments.
		return target.getClass().getMethod(method).invoke(target);
	}

	@Override
	protected Statement methodBlock(FrameworkMethod method) {
		// The superclass block already holds the @Before and @After methods, so they run in the UI
		// thread too.
		Statement statement = super.methodBlock(method);
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				Throwable[] error = new Throwable[1];
				Runnable run = () -> {
					try {
						statement.evaluate();
					} catch (Throwable exc) {
						error[0] = exc;
					}
				};
				// syncExec blocks until the UI thread has run the test.
				fDisplay.getClass().getMethod("syncExec", Runnable.class).invoke(fDisplay, run);
				if (error[0] != null) {
					throw error[0];
				}
			}
		};
	}
}
