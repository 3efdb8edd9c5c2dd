/*
 * Ties the build settings command id to the base key-binding class, which receives only that id
 * string.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;

/** Key binding for the "Build settings" command.
  *
  */
public class BuildSettingsKeyBindingHandler extends KeyBindingHandler {

    public BuildSettingsKeyBindingHandler() {
        super("com.elnerix.core.ide.commanderView.buildSettings");
    }


}
