/*
 * Ties a key binding to the debug command by passing that command's id to the KeyBindingHandler
 * constructor.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;

/** Key binding for the "Debug" command.
  *
  */
public class DebugKeyBindingHandler extends KeyBindingHandler {

    public DebugKeyBindingHandler() {
        super("com.elnerix.core.ide.commanderView.debug");
    }


}
