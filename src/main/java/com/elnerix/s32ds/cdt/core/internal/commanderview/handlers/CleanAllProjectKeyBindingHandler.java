package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;

/** Key binding for the "Clean All" context menu command.
  *
  */
public class CleanAllProjectKeyBindingHandler extends KeyBindingHandler {

    public CleanAllProjectKeyBindingHandler() {
        super("com.elnerix.core.ide.commanderView.cleanAll");
    }

}
