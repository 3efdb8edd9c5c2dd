/*
 * Shows the workbench view whose id was given at construction, in the active page of the context's
 * window. A PartInitException from showView is logged instead of passed on.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import java.util.Map;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/** Command handler command that opens an Eclipse workbench view.
  *
  */
public class OpenViewHandler extends BaseHandler {


    /**
     * Set once by the constructor, and execute asserts it is non-null.
     */
    private String fViewId;

    public OpenViewHandler(String viewId) {
        fViewId = viewId;
    }

    @Override
    public void execute(Map<String, ?> context) {
        assert fViewId != null;
        try {
            IWorkbenchWindow window = (IWorkbenchWindow) context.get(PROP_WORKBENCH_WINDOW);
            // showView opens the view if needed and activates it.
            window.getActivePage().showView(fViewId);
        } catch (PartInitException exc) {
            Activator.log(exc);
        }
    }

}
