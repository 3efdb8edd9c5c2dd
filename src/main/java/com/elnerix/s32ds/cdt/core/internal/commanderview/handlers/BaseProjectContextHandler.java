package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;

/** Base class for all command handlers that handle the case where one or more projects
  * are selected in the project tree.
  *
  */
public abstract class BaseProjectContextHandler extends BaseHandler {


    public BaseProjectContextHandler() {
        super();
    }

    /**
     * Checks run in this order: superclass rules, then a non-empty project array, then the
     * managed-project rule, then the project count.
     */
    @Override
    public boolean isEnabled(Map<String, ?> context) {
        if (!super.isEnabled(context)) {
            return false;
        }


        IProject[] projects = (IProject[]) context.get(PROP_PROJECTS);
        if (projects == null || projects.length == 0) {
            // None selected
            return false;
        }
        if (needsManagedProjects()) {
            for (IProject iProject : projects) {

                // One non-managed project disables the command for the whole selection.
                if (!CoreModel.getDefault().isNewStyleProject(iProject)) {
                    return false;
                }
            }
        }
        // For example, two selected projects disable a handler whose supportsMultipleProjects()
        // returns false.
        if (!supportsMultipleProjects() && projects.length > 1) {
            // Only one selected project allowed, but more than one project in selection
            return false;
        }
        assert projects.length > 0;

        return true;
    }


    /** Converts a project object to a selection that can be handed over to
      * a selection-listening action.
      *
      * Unfortunately, the implementation is longish. But since this creates the semantics
      * of project handler commands, it should be checked with extra care.
      *
      * @param project The selected project.
      * @return Equivalent of the project for the Eclipse workbench implementation.
      */
    static IStructuredSelection projectToSelection(IProject project) {
        // The selection always holds exactly one element. size() and isEmpty() are hard-coded to
        // match, and toList() returns the backing list itself.
        return new IStructuredSelection() {
            ArrayList<Object> list = new ArrayList<Object>();

            {
                list.add(project);
            }

            @Override
            public boolean isEmpty() {
                return false; // We definitely have one element, the project.
            }

            @Override
            public List toList() {
                return list;
            }

            @Override
            public Object[] toArray() {
                return list.toArray();
            }

            @Override
            public int size() {
                return 1;
            }

            @Override
            public Iterator iterator() {
                return list.iterator();
            }

            @Override
            public Object getFirstElement() {
                return project;
            }

        };
    }

    /** If <code>true</code>, command can handle selections involving more than one
      * project.
      *
      * @return <code>true</code> if command handles more than one selected project,
      * <code>false</code> if it handles only one project.
      */
    protected abstract boolean supportsMultipleProjects();

    /** Whether or not the command is only available for managed projects (i.e.,
      * C projects that are managed by the build system)
      *
      * @return <code>true</code> if only managed projects are handled, <code>false</code>
      * if all projects may be selected.
      */
    protected abstract boolean needsManagedProjects();

}
