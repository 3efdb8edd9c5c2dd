/*
 * Holds a set of workspace projects with no duplicates and no fixed order, and converts it to and
 * from one string of project names joined by semicolons. fromString replaces the contents from
 * such a string and keeps only projects that exist, while asString writes the current contents
 * back in the set's iteration order.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Status;

public class ProjectSet {

	private static final char PROJECT_NAME_DELIMITER= ';';

	private final Set<IProject> projects= new HashSet<>();

	public IProject[] toArray() {
		return projects.toArray(new IProject[projects.size()]);
	}
	
	public void fromString(String projectNames) {
		projects.clear();
		// An empty string leaves the set empty and looks up no project.
		if (projectNames.isEmpty()) {
			return;
		}
		// For example, "a;b" gives the names a and b. Each is looked up in the workspace root, and
		// missing projects are logged as warnings and dropped.
		String saved[]= projectNames.split(PROJECT_NAME_DELIMITER + "");
		final IWorkspaceRoot wsRoot= ResourcesPlugin.getWorkspace().getRoot();
		for (String name : saved) {
			IProject project= wsRoot.getProject(name);
			if (project.exists()) {
				projects.add(project);
			} else {
				Activator.log(new Status(Status.WARNING, Activator.PLUGIN_ID, "Can't restore pinned project: " + name));
			}
		}
	}
	
	public String asString() {
		StringBuilder projectNames= new StringBuilder();
		for (IProject project : projects) {
			// The delimiter goes only between names, so {a, b} becomes "a;b" or "b;a", and an
			// empty set gives "".
			if (projectNames.length() > 0) {
				projectNames.append(PROJECT_NAME_DELIMITER);
			}
			projectNames.append(project.getName());
		}
		return projectNames.toString();
	}

	//convenience method...
	public IProject getOne() {
		// When several projects are held, which one comes back is not defined.
		return (projects.isEmpty()) ? null : projects.iterator().next();
	}

	public boolean contains(IProject project) {
		return projects.contains(project);
	}

	public boolean isEmpty() {
		return projects.isEmpty();
	}

	public void set(IProject... newProjects) {
		projects.clear();
		projects.addAll(Arrays.asList(newProjects));
	}

	/**
	 * Compares sizes first, then checks each array entry against the set, so order does not
	 * matter.
	 */
	public boolean same(IProject[] projectsSave) {
		if (projects.size() != projectsSave.length) {
			return false;
		}
		for (IProject project : projectsSave) {
			if (! projects.contains(project)) {
				return false;
			}
		}
		return true;
	}
}
