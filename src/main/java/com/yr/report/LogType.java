/*
 * Four log kinds, each holding a fixed integer code from one to four that getCode returns.
 */
package com.yr.report;

public enum LogType {
	
	CRASH_LOG(1), FILE_LOG(2), REMOTE_LOG(3), BEHAVIOUR_LOG(4);
	
	private LogType(int code) {
		this.code = code;
	}

	private int code;

	public final int getCode() {
		return code;
	}

}
