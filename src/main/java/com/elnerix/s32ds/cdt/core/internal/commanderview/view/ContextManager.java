/*
 * Tracks, for each workbench window, which C/C++ projects the commander view acts on and whether
 * that set is pinned. A selection listener maps each selected element to its project and accepts
 * the selection only when every element belongs to a C or C++ project. With nothing usable, it
 * falls back to the lone workspace project or to the selection of the single open navigator-type
 * view. A resource listener re-runs that evaluation on the UI thread when projects open, close or
 * are removed. Pinning freezes the set and persists it in instance preferences, and managers are
 * created lazily per window and disposed on window close once start has run.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import com.elnerix.s32ds.cdt.core.commanderview.ICommandHandler;
import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;
import com.elnerix.s32ds.cdt.core.internal.commanderview.handlers.BaseLaunchConfigContextHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.internal.ui.cview.IncludeRefContainer;
import org.eclipse.cdt.internal.ui.cview.IncludeReferenceProxy;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.WorkbenchJob;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The ContextManager manages the current list of projects and the pinned/unpinned state
 * of a workbench window.
 */
public class ContextManager {
	/**
	 * Key under the plugin's instance preference node; its value is the pinned set's string form,
	 * and it is absent while unpinned. All windows share this one key, so every new manager
	 * restores the same pinned set.
	 */
	private static final String PINNED_PROJECTS_PREFERENCE = "pinnedProjects";

	/**
	 * One manager per window, filled by getManager; entries are removed only by the window
	 * listener when the window closes.
	 */
	static Map<IWorkbenchWindow, ContextManager> fManagers = new HashMap<IWorkbenchWindow, ContextManager>();

	/**
	 * True while the active projects are frozen; set at construction from the stored preference.
	 */
	private boolean fPinned;

	private final ProjectSet fProjects = new ProjectSet();

	// The last active selection
	private ISelection fSelection;

	private CommanderView fView;

	private IWorkbenchWindow fWindow;

	/**
	 * Runs on every selection change in the window, and is also called directly by
	 * updateToCurrentSelection.
	 */
	private final ISelectionListener fSelectionListener = new ISelectionListener() {
		@Override
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			// if the selection is changed while the view is pinned, the active
			// projects must not change
			if (fPinned)
				return;

			// Snapshot taken before the set is cleared, so the fallback branch can put it back and
			// the end can detect a change.
			IProject[] projectsSave = fProjects.toArray();
			fSelection = selection;
			// Called with no projects, so the set starts from nothing for this selection.
			fProjects.set();

			if (selection == null || selection.isEmpty()) {
				// when the selection is empty it might mean that no project is
				// active,
				// if there is a single c/cpp project in the workspace it must
				// be considered as selected
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
				// Example: nothing selected and the workspace holds one C project, so that project
				// becomes active; with two projects the set stays empty.
				if (projects.length == 1 && isCproject(projects[0]))
					fProjects.set(projects[0]);
			} else if (selection instanceof IStructuredSelection) {
				IStructuredSelection sselection = (IStructuredSelection) selection;
				Iterator<Object> iter = sselection.iterator();
				List<IProject> projects = new ArrayList<IProject>(sselection.size());
				// All-or-nothing: one element that maps to no project or to a non-C project, such
				// as a file of a plain project among C files, leaves the whole set empty.
				boolean invalidSelection = false;
				while (iter.hasNext()) {
					Object element = iter.next();
					IProject project = selectionElementToProject(element);
					if (project == null || !isCproject(project)) {
						invalidSelection = true;
						break;
					}
					projects.add(project);
				}
				if (!invalidSelection)
					fProjects.set(projects.toArray(new IProject[projects.size()]));
			}

			// If no C project could be determined from the selection and exactly
			// one of the CView, Project Explorer or Resource Navigator is open,
			// use that view's selection instead.
			if (fProjects.isEmpty()) {
				// Null is removed afterwards so the size counts only the open views among the
				// three; the same view found twice counts once.
				Set<IViewPart> views = new HashSet<IViewPart>(4);
				IWorkbenchWindow window = part.getSite().getWorkbenchWindow();
				views.add(getView(window, "org.eclipse.cdt.ui.CView"));
				views.add(getView(window, "org.eclipse.ui.navigator.ProjectExplorer"));
				views.add(getView(window, "org.eclipse.ui.views.ResourceNavigator"));
				views.remove(null);
				if (views.size() == 1) {
					IViewPart view = views.iterator().next();
					// Stops the recursion: when the sole view itself produced the empty result,
					// nothing further is tried.
					if (part != view) {
						// Puts back the old set before recursing, so the recursive call snapshots
						// the original set and compares against what the view showed before.
						fProjects.set(projectsSave);
						selectionChanged(view, view.getSite().getSelectionProvider().getSelection());
						return;
					}
				}
			}

			// Command links are rebuilt only when the set differs from the snapshot.
			if (!fProjects.same(projectsSave))
				if (fView != null)
					fView.updateCmdLinks();

			if (fView != null) {
				for (IContributionItem item : fView.getViewSite().getActionBars().getToolBarManager().getItems()) {
					item.isEnabled();
				}
			}
		}
	};

	/**
	 * The first call for a window registers listeners and evaluates the current selection through
	 * the constructor.
	 */
	public static ContextManager getManager(IWorkbenchWindow window) {
		ContextManager mgr = fManagers.get(window);
		if (mgr == null) {
			mgr = new ContextManager(window);
			fManagers.put(window, mgr);
		}
		return mgr;
	}

	private ContextManager(IWorkbenchWindow window) {
		fWindow = window;
		// Runs before the listener is added and the selection evaluated, so a restored pin makes
		// the listener return early and the pinned set is kept.
		restorePinnedState();
		window.getSelectionService().addSelectionListener(fSelectionListener);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(fResChangeListener,
				IResourceChangeEvent.POST_CHANGE);
		updateToCurrentSelection();
	}

	/**
	 * Undoes the constructor's registrations; the selection service may already be gone when the
	 * window closes, hence the null check.
	 */
	private void dispose() {
		ISelectionService service = fWindow.getSelectionService();
		if (service != null)
			service.removeSelectionListener(fSelectionListener);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(fResChangeListener);
	}

	/**
	 * Only the close event matters; removing the entry means a later getManager for the same
	 * window builds a fresh manager.
	 */
	private static IWindowListener fWindowListener = new IWindowListener() {
		public void windowActivated(IWorkbenchWindow window) {
		}

		public void windowClosed(IWorkbenchWindow window) {
			ContextManager mgr = fManagers.get(window);
			if (mgr != null) {
				mgr.dispose();
				fManagers.remove(window);
			}
		}

		public void windowDeactivated(IWorkbenchWindow window) {
		}

		public void windowOpened(IWorkbenchWindow window) {
		}
	};

	/**
	 * Must be called for managers to be disposed when their windows close.
	 */
	public static void start() {
		PlatformUI.getWorkbench().addWindowListener(fWindowListener);
	}

	public static void stop() {
		PlatformUI.getWorkbench().removeWindowListener(fWindowListener);
	}

	void setView(CommanderView view) {
		fView = view;
	}

	/**
	 * Used at creation, after unpinning and on project changes. The stored selection is refreshed
	 * even without an active part, but the projects are re-evaluated only when one exists.
	 */
	void updateToCurrentSelection() {
		ISelectionService selService = fWindow.getSelectionService();
		IPartService partService = fWindow.getService(IPartService.class);

		fSelection = selService.getSelection();
		IWorkbenchPart part = partService.getActivePart();
		if (part != null)
			fSelectionListener.selectionChanged(part, fSelection);
	}

	/**
	 * Tries C model elements, workspace resources, include containers and include proxies before
	 * falling back to an IProject adapter. It returns null when none applies or no C project is
	 * attached.
	 */
	private static IProject selectionElementToProject(Object element) {
		IProject project = null;
		if (element instanceof ICElement) {
			ICProject cproject = ((ICElement) element).getCProject();
			if (cproject != null)
				project = cproject.getProject();
		} else if (element instanceof IResource)
			project = ((IResource) element).getProject();
		else if (element instanceof IncludeRefContainer) {
			ICProject cproject = ((IncludeRefContainer) element).getCProject();
			if (cproject != null)
				project = cproject.getProject();
		} else if (element instanceof IncludeReferenceProxy) {
			IncludeRefContainer irc = ((IncludeReferenceProxy) element).getIncludeRefContainer();
			if (irc != null) {
				ICProject cproject = irc.getCProject();
				if (cproject != null)
					project = cproject.getProject();
			}
		} else if (element instanceof IAdaptable) {
			Object adapter = ((IAdaptable) element).getAdapter(IProject.class);
			if (adapter != null && adapter instanceof IProject)
				project = (IProject) adapter;
		}

		return project;
	}

	/**
	 * An empty set is refused without a change, which matches restorePinnedState treating an empty
	 * stored set as unpinned.
	 */
	void pin() {
		assert !fPinned;
		if (fProjects.isEmpty()) {
			return;
		}

		fPinned = true;

		savePinnedState();

		if (fView != null)
			fView.showPinned();
	}

	void unPin() {
		assert fPinned;
		fPinned = false;
		savePinnedState();

		// The listener no longer returns early, so this makes the view follow the current
		// selection at once.
		updateToCurrentSelection();

		if (fView != null)
			fView.showUnpinned();
	}

	/**
	 * getView(false) does not create a view that has not been instantiated yet; null is returned
	 * when the view is not on the active page.
	 */
	static IViewPart getView(IWorkbenchWindow window, String id) {
		IViewReference viewRef = window.getActivePage().findViewReference(id);
		if (viewRef != null) {
			return viewRef.getView(false);
		}
		return null;
	}

	ProjectSet getActiveProjects() {
		return fProjects;
	}

	boolean isPinned() {
		return fPinned;
	}

	ISelection getActiveSelection() {
		return fSelection;
	}

	CommanderView getView() {
		return fView;
	}

	public void refreshView() {
		fView.updateCmdLinks();
	}

	/**
	 * Builds the property map handed to a command handler. It holds the active projects, the debug
	 * launch configuration looked up from one of them and the selection, the flag that lookup
	 * reports, the window, the selection and the command id.
	 */
	public Map<String, ?> createContext(CommandManager.Command cmd) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put(ICommandHandler.PROP_PROJECTS, fProjects.toArray());

		// One-element array used as an out parameter that getLaunchConfiguration fills.
		boolean[] multiple = new boolean[1];
		ISelection selection = getActiveSelection();
		ILaunchConfiguration lconfig = BaseLaunchConfigContextHandler.getLaunchConfiguration(
				BaseLaunchConfigContextHandler.getDebugLaunchGroup(), fProjects.getOne(), selection,
				false, multiple);
		map.put(ICommandHandler.PROP_LAUNCHCONFIG, lconfig);
		map.put(ICommandHandler.PROP_MULTIPLE_LAUNCHCONFIG, multiple[0]);

		map.put(ICommandHandler.PROP_WORKBENCH_WINDOW, fWindow);
		map.put(ICommandHandler.PROP_SELECTION, selection);
		map.put(ICommandHandler.PROP_ID, cmd.id);

		return map;
	}

	/**
	 * True when the project has either the C or the C++ nature.
	 */
	private static boolean isCproject(IProject proj) {
		if (CoreModel.hasCNature(proj) || CoreModel.hasCCNature(proj))
			return true;
		return false;
	}

	/**
	 * Only direct children of the workspace root delta are examined. The handling touches the
	 * view, so it is posted as system UI jobs.
	 */
	private IResourceChangeListener fResChangeListener = new IResourceChangeListener() {
		public void resourceChanged(final IResourceChangeEvent event) {
			if ((event.getDelta().getKind() & IResourceDelta.CHANGED) != 0) {
				// react to projects of the workspace root being opened/closed or removed
				IResource res = event.getDelta().getResource();
				if (!ResourcesPlugin.getWorkspace().getRoot().equals(res)) {
					return;
				}
				for (IResourceDelta childDelta : event.getDelta().getAffectedChildren()) {
					if (childDelta.getResource() instanceof IProject) {
						// The OPEN flag marks a project being opened or closed. Example: opening a
						// C project while the set is empty re-evaluates so it can become active,
						// and closing an active project re-evaluates to drop it.
						if (((childDelta.getKind() & IResourceDelta.CHANGED) != 0)
								&& ((childDelta.getFlags() & IResourceDelta.OPEN) != 0)) {
							final IProject proj = (IProject) childDelta.getResource();
							WorkbenchJob wjob = new WorkbenchJob("Commander view resource changed handling") { //$NON-NLS-1$
									@Override
									public IStatus runInUIThread(IProgressMonitor monitor) {
										if (fPinned)
											return Status.OK_STATUS;

										if (proj.isOpen() && fProjects.isEmpty()) {
											/* the open project could be used by the active workbench selection */
											updateToCurrentSelection();
										} else if (fProjects.contains(proj)) {
											updateToCurrentSelection();
										}
										return Status.OK_STATUS;
									}
								};
							wjob.setSystem(true);
							wjob.schedule();
						} else if (((childDelta.getKind() & IResourceDelta.REMOVED) != 0)) {
							final IProject proj = (IProject) childDelta.getResource();
							WorkbenchJob wjob = new WorkbenchJob("Commander view resource changed handling") { //$NON-NLS-1$
									@Override
									public IStatus runInUIThread(IProgressMonitor monitor) {
										// Removing a pinned project ends the pin and updates the
										// pin command's toggle state; removal does not re-evaluate
										// an unpinned set.
										if (fPinned && fProjects.contains(proj)) {
											/* a pinned project was removed */
											unPin();
											PinHandler.toggleCmdState();
										}
										return Status.OK_STATUS;
									}
								};
							wjob.setSystem(true);
							wjob.schedule();
						}
					}
				}
			}
		}
	};

	/**
	 * Writes or removes the key and flushes at once so the pin survives a restart; a flush failure
	 * is logged, not thrown.
	 */
	private void savePinnedState() {
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID);
		if (fPinned)
			prefs.put(PINNED_PROJECTS_PREFERENCE, fProjects.asString());
		else
			prefs.remove(PINNED_PROJECTS_PREFERENCE);

		// forces the application to save the preferences
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			Activator.log(e);
		}
	}

	private void restorePinnedState() {

		String projectNames = InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID)
				.get(PINNED_PROJECTS_PREFERENCE, "");
		fProjects.fromString(projectNames);
		// A missing or empty preference means unpinned; any restored project starts the window
		// pinned.
		fPinned = !fProjects.isEmpty();
	}

}
