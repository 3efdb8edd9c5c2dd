/*
 * Ties a key binding to the project settings command by passing its id to the KeyBindingHandler
 * constructor, adding no other behaviour.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;

/** Key binding for the "Properties" command.
  *
  */
public class ProjectSettingsKeyBindingHandler extends KeyBindingHandler {

    public ProjectSettingsKeyBindingHandler() {
        super("com.elnerix.core.ide.commanderView.projectSettings");
    }

}
