package com.elnerix.s32ds.cdt.core.internal.commanderview.view;

import org.eclipse.core.runtime.ISafeRunnable;

// Safe runnable that silently ignores exceptions by default
public abstract class SafeRunnable implements ISafeRunnable {

	public void handleException(Throwable exception) {
	}

}
