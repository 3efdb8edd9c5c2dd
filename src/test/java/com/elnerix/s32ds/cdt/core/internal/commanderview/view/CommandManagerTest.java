package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import static com.elnerix.s32ds.cdt.core.commanderview.IBuiltInCommands.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Base;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Command;
import com.elnerix.s32ds.cdt.core.internal.commanderview.view.CommandManager.Group;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CommandManagerTest extends WorkbenchTest {

	/**
	 * Keeps the element order, so the assertions also check ordering.
	 */
	static List<String> ids(Base[] elements) {
		return Arrays.stream(elements).map(element -> element.id).toList();
	}

	@Test
	public void readsTheBuiltInCommandsInOrder() {
		Group[] groups = CommandManager.getInstance().getGroups();
		assertEquals(List.of(GROUP_PROJECT, GROUP_BUILD, GROUP_SETTINGS, GROUP_MISC), ids(groups));
		assertEquals(List.of(CMD_BUILD, CMD_BUILD_ALL, CMD_CLEAN, CMD_CLEAN_ALL, CMD_DEBUG), ids(groups[1].children));
		assertEquals(CMD_IMPORT_PROJECT, groups[0].children[0].id);
		assertFalse(ids(groups[0].children).contains(CMD_IMPORT_EXAMPLE_PROJ));
	}

	@Test
	public void skipsBrokenContributionsAndNestsCommands() {
		Group misc = CommandManager.getInstance().getGroups()[3];
		// The entries that remain in Misc, in order; test.parent is itself hidden but keeps its
		// child, which points back to it.
		assertEquals(List.of(CMD_WELCOME, CMD_QUICK_ACCESS, "test.parent"), ids(misc.children));
		Command parent = misc.children[2];
		assertFalse(CommandManager.getInstance().isVisible(parent));
		assertEquals(List.of("test.child"), ids(parent.children));
		assertSame(parent, parent.children[0].parent);
	}

	@Test
	public void hiddenCommandStaysHidden() {
		Command build = CommandManager.getInstance().getCommandWithKeyBindingCmdId("com.elnerix.core.ide.commanderView.build");
		CommandManager.getInstance().setVisible(build, false);
		CommandManager.getInstance().store();
		// Dropping the instance makes getInstance reload from the store, so this checks what store
		// wrote.
		CommandManager.fInstance = null;
		try {
			assertFalse(CommandManager.getInstance().isVisible(build));
		} finally {
			// Restores visibility so later tests still get the build link.
			CommandManager.getInstance().setVisible(build, true);
			CommandManager.getInstance().store();
		}
	}

	@Test
	public void findsTheCommandOfATypedKey() {
		assertEquals(CMD_DEBUG_SETTINGS, CommandManager.getInstance().getCommandWithKeyBinding('g').id);
		assertNull(CommandManager.getInstance().getCommandWithKeyBinding('z'));
	}

	@Test
	public void exampleCommandOpensTheNewProjectWizard() throws Exception {
		String id = "com.elnerix.s32ds.cdt.core.commanderview.example.newProject";
		assertTrue(ids(CommandManager.getInstance().getGroups()[0].children).contains(id));
		CommanderView view = view();
		assertEquals("New Project", dialog(() -> click(view, id)));
	}
}
