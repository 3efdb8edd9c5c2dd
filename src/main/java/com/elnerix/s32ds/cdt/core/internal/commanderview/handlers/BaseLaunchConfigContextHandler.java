package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationSelectionDialog;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchGroup;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;

/** Superclass for the debug/run commands.
  *
  */
public abstract class BaseLaunchConfigContextHandler extends BaseProjectContextHandler {

    /**
     * Enabled only if the project checks of the superclass pass and the context also carries a
     * single launch configuration or the multiple-configurations flag. The flag is read only when
     * no single configuration is present.
     */
    @Override
    public boolean isEnabled(Map<String, ?> context) {
        if (super.isEnabled(context)) {
            if (context.get(PROP_LAUNCHCONFIG) != null || (Boolean) context.get(PROP_MULTIPLE_LAUNCHCONFIG)) {
                return true;
            }
        }
        return false;
    }

    /** Launches a launch configuration in the mode of the given launch group.
      *
      * @param launchGroup The launch configuration group (e.g., debug or run)
      * @param project The (single) selected project.
      * @param selection The selection
      */
    public void launch(ILaunchGroup launchGroup, IProject project, IStructuredSelection selection) {
        // This call always prompts when several configurations exist, so it never writes to the
        // flag array and can pass null.
        ILaunchConfiguration configuration = getLaunchConfiguration(launchGroup, project, selection, true, null);
        if (configuration != null) {
            launch(configuration, launchGroup.getMode());
        }
    }

    /** Selects a launch configuration from the launch manager.
      * If exactly one configuration exists, it is returned. If more than one exists, an
      * application-modal dialog is presented when prompting is requested; otherwise the
      * first element of <code>multipleLaunchConfig</code> is set to <code>true</code>.
      *
      * @param launchGroup            The launch configuration group (e.g., debug or run)
      * @param project                The (single) selected project.
      * @param selection              The selection.
      * @param promptForConfiguration Whether to prop a launch config dialog when more than one config can be used to start a launch.
      * @param multipleLaunchConfig   Flag set if more than one configuration is available and no dialog is shown.
      * @return One of the launch configurations, or <code>null</code>.
      */
    public static ILaunchConfiguration getLaunchConfiguration(ILaunchGroup launchGroup, IProject project, ISelection selection, boolean promptForConfiguration, boolean[] multipleLaunchConfig) {
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfiguration[] configurations = null;
        try {
            // Every launch configuration in the workspace is a candidate. The project and the
            // selection do not narrow this list.
            configurations = manager.getLaunchConfigurations();
        } catch (CoreException exc) {
            // If the list cannot be read, the error is logged and the method returns null, as if
            // no configuration existed.
            Activator.log(exc);
        }
        if (configurations == null || configurations.length == 0) {
            // Nothing available
            return null;
        } else if (configurations.length == 1) {
            // One configuration available -- return it.
            return configurations[0];
        }
        // The single-configuration shortcut above returns without checking the launch mode. Only
        // this dialog path filters by mode.
        if (promptForConfiguration) {
            return showConfigurationSelectionDialog(Arrays.asList(configurations), launchGroup.getMode());
        }

        // Multiple configs available.
        multipleLaunchConfig[0] = true;

        // Reached only when promptForConfiguration is false. The caller must then pass an array
        // with at least one element, because its first element was just set.
        return null;
    }

    /** Lets the user pick one of the configurations that support the given mode.
      */
    protected static ILaunchConfiguration showConfigurationSelectionDialog(List<?> configurations, String mode) {
        // Elements that are not launch configurations, and configurations that do not support the
        // mode, are dropped. A CoreException skips only that one element.
        List<ILaunchConfiguration> confsTemp = new ArrayList<ILaunchConfiguration>();
        for (Object iLaunchConfiguration : configurations) {
            try {
                if (iLaunchConfiguration instanceof ILaunchConfiguration && ((ILaunchConfiguration) iLaunchConfiguration).supportsMode(mode)) {
                    confsTemp.add((ILaunchConfiguration) iLaunchConfiguration);
                }
            } catch (CoreException e) {
                Activator.log(e);
            }
        }
        LaunchConfigurationSelectionDialog lsd = new LaunchConfigurationSelectionDialog(DebugUIPlugin.getShell(), confsTemp) {
            @Override
            protected String getViewerLabel() {
                return Messages.BaseLaunchConfigContextHandler_0;
            }
        };
        // Cancelling or closing the dialog returns null. On OK, the first selected configuration
        // is launched.
        if (lsd.open() == Window.OK) {
            return (ILaunchConfiguration) lsd.getResult()[0];
        }
        return null;
    }

    /**
     * The mode of this group is the launch mode used by launch().
     */
    public static ILaunchGroup getDebugLaunchGroup() {
        return DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchGroup("org.eclipse.debug.ui.launchGroup.debug"); //$NON-NLS-1$
    }

    private static void launch(ILaunchConfiguration configuration, String mode) {
        DebugUITools.launch(configuration, mode);
    }


}
