/*
 * Ties the debug settings command id to the base key-binding class, which receives only that id
 * string.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;

/** Key binding for the "Debug Settings" command.
  *
  */
public class DebugSettingsKeyBindingHandler extends KeyBindingHandler {

    public DebugSettingsKeyBindingHandler() {
        super("com.elnerix.core.ide.commanderView.debugSettings");
    }


}
