package com.elnerix.s32ds.cdt.core.commanderview;

import java.util.Map;

/**
 * A command handler that undertakes the execution of a particular command in the view.
 * <p>A command handler is invoked with a context, which is defined differently depending on the
 * type of the command (launch config or programmatic):</p>
 *   <ul>
 *   <li>
 *   Launch-config based commands:
 *   <ul>
 *     <li>A single context is created for each launch configuration that's part of the command.</li>
 *     <li>The list of project selected in the TreeViewer is returned as {@link #PROP_PROJECTS}.</li>
 *     <li>The active selection in the CDT Project Explorer plus launch config is returned with {@link #PROP_SELECTION}.</li>
 *     <li>The ID of the command is returned using {@link #PROP_ID}.</li>
 *     <li>The launch configuration being passed to the handler is returned using {@link #PROP_LAUNCHCONFIG}.</li>
 *     <li>A list of launch configurations being passed to the handler is returned using {@link #PROP_MULTIPLE_LAUNCHCONFIG}.</li>
 *   </ul>
 *   </li>
 *   <li>Programmatic commands:
 *   <ul>
 *     <li>A single context is created for the whole command</li>
 *     <li>The list of project selected in the tree viewer is returned as {@link #PROP_PROJECTS}.</li>
 *     <li>The active selection in the Project Explorer is returned as {@link #PROP_SELECTION}.</li>
 *     <li>The ID of the command is returned using {@link #PROP_ID}.</li>
 *     <li>The launch configuration being passed to the handler is returned using {@link #PROP_LAUNCHCONFIG}.</li>
 *     <li>A list of launch configurations being passed to the handler is returned using {@link #PROP_MULTIPLE_LAUNCHCONFIG}.</li>
 *     <li>{@link #PROP_WORKBENCH_WINDOW} returns the active IWorkbenchWindow.</li>
 *   </ul>
 *   </li>
 *   </ul>
 *   <p>All command handlers, similar to an Eclipse IHandler, should provide an empty constructor.</p>
 */
public interface ICommandHandler {

	/**
	 * The active project selection in the tree viewer
	 */
	public static final String PROP_PROJECTS = "projects"; //$NON-NLS-1$

	/**
	 * An IStructuredSelection with the active selection in the CDT Project Explorer
	 *  including the launch config objects
	 */
	public static final String PROP_SELECTION = "selection"; //$NON-NLS-1$

	/**
	 * The ID of the command to be executed
	 */
	public static final String PROP_ID = "id"; //$NON-NLS-1$

	/**
	 * The launch config object to be bound to the command
	 */
	public static final String PROP_LAUNCHCONFIG = "launchConfig"; //$NON-NLS-1$

	/**
	 * The launch config list when it is a multi element selection
	 */
	public static final String PROP_MULTIPLE_LAUNCHCONFIG = "multipleLaunchConfig"; //$NON-NLS-1$

	/**
	 * If the command is programmatic then the IWorkbenchWindow
	 * to be used.
	 */
	public static final String PROP_WORKBENCH_WINDOW = "workbenchWindow";  //$NON-NLS-1$

	/**
	 * Checks whether the command is enabled and thus can be executed. The context
	 * has been initialized prior to calling this method.
	 * @param context   The context to be used to calculate the result of the method
	 * @return   true if the command should be executed
	 */
	public boolean isEnabled(Map<String, ?> context);

	/**
	 * Executes the command.
	 * <p>The method is called from the UI thread and thus should
	 * return as soon as possible. Long running operations should
	 * be performed in a job.</p>
	 * @param context   The command context
	 */
	public void execute(Map<String, ?> context);

	/**
	 * Checks whether the command is supported by the plug-in.
	 * @return   true if the command can be used.
	 */
	public boolean supported();

}
