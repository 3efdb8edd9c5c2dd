package com.elnerix.s32ds.cdt.core.internal.commanderview;

import com.elnerix.s32ds.cdt.core.internal.commanderview.view.ContextManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	/** Plug-in ID */
	public static final String PLUGIN_ID = "com.elnerix.s32ds.cdt.core.commanderview";

	/** The shared instance */
	private static Activator fPlugin;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		String symbolicName = context.getBundle().getSymbolicName();
		// PLUGIN_ID tags every logged status and locates this bundle's images, so start fails when
		// the bundle's real symbolic name differs. fPlugin then stays null and log() falls back to
		// the console.
		if (!(symbolicName.equals(PLUGIN_ID))) {
			throw new IllegalStateException(Messages.Activator_0 + PLUGIN_ID + Messages.Activator_1 + symbolicName);
		}
		// Set before ContextManager.start(), so anything logged during that start already reaches
		// the plug-in log.
		fPlugin = this;

		// Start context manager
		ContextManager.start();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Stopped while fPlugin is still set, so errors logged during shutdown reach the plug-in
		// log rather than the console.
		ContextManager.stop();

		fPlugin = null;

		super.stop(context);
	}

	/**
	 * Return the shared instance
	 *
	 * @return Activator
	 */
	public static Activator getDefault() {
		return fPlugin;
	}

	/**
	 * Return the handler service.
	 */
	public static IHandlerService getHandlerService() {
		return PlatformUI.getWorkbench().getService(IHandlerService.class);
	}

	/**
	 * Return the command service
	 */
	public static ICommandService getCommandService() {
		return PlatformUI.getWorkbench().getService(ICommandService.class);
	}

	/**
	 * Return the image descriptor for the path.
	 *
	 * @param path   Icon path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Return the image of the given plug-in, cached in this plug-in's image registry.
	 *
	 * @param pluginId  id of the plug-in holding the image
	 * @param imgPath   image path
	 * @return the image
	 */
	public Image getImageFromPlugin(String pluginId, String imgPath) {
		// Prefixing the plug-in id keeps equal paths from different plug-ins in separate registry
		// entries.
		String imgId = pluginId + "/" + imgPath;
		Image img = getImageRegistry().get(imgId);
		if (img == null) {
			ImageDescriptor desc = imageDescriptorFromPlugin(pluginId, imgPath);
			// The registry creates the image from the descriptor and owns it, so callers must not
			// dispose the returned image.
			getImageRegistry().put(imgId, desc);
			img = getImageRegistry().get(imgId);
		}

		return img;
	}

	/**
	 * Logs a Throwable to this plug-in's log. See also {@link #log(int, String, Throwable)}.
	 * The severity is IStatus.ERROR.
	 *
	 * @param t   The Throwable to log
	 */
	public static void log(Throwable t) {
		log(IStatus.ERROR, "Internal Error", t); //$NON-NLS-1$
	}

	/**
	 * Creates a status object for the specified severity and message and logs it.
	 *
	 * @param severity   The status severity (ERROR, WARNING, etc.)
	 * @param message    The status message or null if no special message is provided
	 * @param exc        The Throwable to log with the status or null if there is no
	 *                   exception to report
	 */
	public static void log(int severity, String message, Throwable exc) {
		// A null message becomes an empty string, because a Status needs a message.
		log(new Status(severity, PLUGIN_ID, message != null ? message : "", exc)); //$NON-NLS-1$
	}

	/**
	 * Adds the given status to this plug-in's log.
	 *
	 * @param status   The status to be added to this plug-in's log file
	 */
	public static void log(IStatus status) {
		Activator plugin = Activator.getDefault();
		if (plugin != null) {
			plugin.getLog().log(status);
		} else {
			// fall back to the console if the plugin is not active
			Throwable e = status.getException();
			// Without an active plug-in, only the stack trace is printed when an exception is
			// present. The status message is then lost.
			if (e != null) e.printStackTrace();
			else System.out.println(status.toString());
		}
	}
}
