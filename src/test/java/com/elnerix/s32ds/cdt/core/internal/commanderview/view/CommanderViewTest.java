/*
 * Tests what the Commander View shows and does in a running workbench. They read the view's group
 * labels and links, change the selected projects, and click links. Each check compares the result
 * with the code paths of CommanderView: the header and link enablement from updateCmdLinks, and
 * the tooltips from tooltip().
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import static com.elnerix.s32ds.cdt.core.commanderview.IBuiltInCommands.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.junit.Test;

public class CommanderViewTest extends WorkbenchTest {

	@Test
	public void showsTheBuiltInGroups() throws Exception {
		CommanderView view = view();
		List<String> labels = new ArrayList<String>();
		// Labels and links share one composite, so the labels beside the build link are the group
		// headings. rebuildContent disposes the label of any group with no visible link, so the
		// list holds only non-empty groups, in declared order.
		for (Control control : link(view, CMD_BUILD).getParent().getChildren()) {
			if (control instanceof Label) {
				labels.add(((Label) control).getText());
			}
		}
		assertEquals(List.of("Project", "Build", "Settings", "Misc"), labels);
		assertNull(link(view, CMD_IMPORT_EXAMPLE_PROJ));
	}

	@Test
	public void followsTheSelection() throws Exception {
		CommanderView view = view();
		IProject c = cProject("c1");
		IProject plain = project("plain");
		select(c);
		assertTrue(link(view, CMD_BUILD).isEnabled());
		// The header for exactly one active project is formatted with that project's name.
		assertEquals("Project: c1", view.fForm.getText());
		select(plain);
		assertFalse(link(view, CMD_BUILD).isEnabled());
		plain.delete(true, null);
		// With the plain project deleted and an empty selection, the build link is expected to be
		// enabled again.
		select();
		assertTrue(link(view, CMD_BUILD).isEnabled());
	}

	@Test
	public void linksRunTheirHandlers() throws Exception {
		CommanderView view = view();
		select(cProject("c1"));
		assertEquals(com.elnerix.s32ds.cdt.core.internal.commanderview.handlers.Messages.ImportProjectHandler_0,
				dialog(() -> click(view, CMD_IMPORT_PROJECT)));
		assertEquals("Properties for c1", dialog(() -> click(view, CMD_PROJECT_SETTINGS)));
		assertNotNull(dialog(() -> click(view, CMD_QUICK_ACCESS)));
	}

	@Test
	public void tooltipsReplaceTheVariables() throws Exception {
		CommanderView view = view();
		selectProjectWithConfig();
		// tooltip() replaces the project, launch-configuration and key-binding variables of the
		// description, giving here "c1", "cfg" and "D".
		assertEquals("Debug cfg of c1 (D)", link(view, CMD_DEBUG).getToolTipText());
	}
}
