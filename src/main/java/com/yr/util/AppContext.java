/*
 * Holds one process-wide context that setContext must store before getContext is called. The
 * getter throws NullPointerException when no context is set, and the setter throws it when given
 * null.
 */
package com.yr.util;

import android.content.Context;

public final class AppContext {

	private static Context context = null;
	
	public static Context getContext() {
		if (context == null) {
			throw new NullPointerException("Global application uninitialized");
		}
		return context;
	}
	
	public static void setContext(Context context) {
		if (context == null) {
			throw new NullPointerException("Can not use null initlialized application context");
		} else {
			AppContext.context = context;
		}
	}
	
}
