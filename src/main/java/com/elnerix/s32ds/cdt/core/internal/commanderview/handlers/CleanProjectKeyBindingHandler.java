package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;

/** Key binding for the "Clean" context menu command.
  *
  */
public class CleanProjectKeyBindingHandler extends KeyBindingHandler {

    public CleanProjectKeyBindingHandler() {
        super("com.elnerix.core.ide.commanderView.clean");
    }

}
