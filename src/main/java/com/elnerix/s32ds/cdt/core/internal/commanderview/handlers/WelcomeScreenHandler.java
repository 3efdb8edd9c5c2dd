package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.Map;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** Handler command implementing the "Welcome screen" context menu command.
  *
  */
public class WelcomeScreenHandler extends BaseHandler {

    public WelcomeScreenHandler() {
        super();
    }

    @Override
    public void execute(Map<String, ?> context) {
        // The intro is shown in the window taken from the context, not in the currently active
        // window.
        IWorkbenchWindow window = (IWorkbenchWindow) context.get(PROP_WORKBENCH_WINDOW);
        PlatformUI.getWorkbench().getIntroManager().showIntro(window, false); // false means "show the intro in full mode, not standby"
    }

}
