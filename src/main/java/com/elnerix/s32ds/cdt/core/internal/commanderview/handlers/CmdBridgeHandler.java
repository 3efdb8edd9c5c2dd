package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.internal.commanderview.Activator;

import java.util.Map;

import org.eclipse.core.commands.common.CommandException;

/** Class implementing a command handler that delegates to the handler for a command with the
  * same semantics in the Eclipse Platform's command and menu system.
  *
  */
public class CmdBridgeHandler extends BaseHandler {

    private String fPlatformCmdId;

    public CmdBridgeHandler(String platformCmdId) {
        fPlatformCmdId = platformCmdId;
    }

    @Override
    public void execute(Map<String, ?> context) {
        assert fPlatformCmdId != null;
        try {
            Activator.getHandlerService().executeCommand(fPlatformCmdId, null);
        } catch (CommandException exc) {
            Activator.log(exc);
        }
    }

}
