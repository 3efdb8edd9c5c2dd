/*
 * Default for handlers that are always available: isEnabled ignores the evaluation context and,
 * like supported, returns true, leaving execute to subclasses.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import com.elnerix.s32ds.cdt.core.commanderview.ICommandHandler;

import java.util.Map;

/** Base class for most command handlers.
  */
public abstract class BaseHandler implements ICommandHandler {

    @Override
    public boolean isEnabled(Map<String, ?> evaluationContext) {
        return true;
    }

    @Override
    public boolean supported() {
        return true;
    }
}
