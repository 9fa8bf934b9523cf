/*
 * One storage location, the crash directory, whose path is read from CrashConfig once when the
 * enum initialises.
 */
package com.yr.util;

import com.yr.crash.CrashConfig;

public enum StoragePath {
	
	CRASH_PATH(CrashConfig.getReportDirectory());

	private final String path;
	private StoragePath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}
	
}
