package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.KeyBindingHandler;

/** Key binding for the "Build" context menu command.
  *
  */
public class BuildProjectKeyBindingHandler extends KeyBindingHandler {

    public BuildProjectKeyBindingHandler() {
        super("com.elnerix.core.ide.commanderView.build");
    }

}
