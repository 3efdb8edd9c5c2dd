package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import java.util.Map;

/** Command handler implementing "Import Example Project" command.
  */

public class ImportExampleProjectHandler extends BaseHandler {

    @Override
    public void execute(Map<String, ?> evaluationContext) {
        // Not implemented; the command is reported as unsupported.
    }

    @Override
    public boolean supported() {
        return false; // not implemented yet, currently not available.
    }

}
