/*
 * Immutable value holding one log line for the log window: level label, formatted time, tag and
 * message text, each set once in the constructor.
 */
package com.yr.catchlogger;

/**
 * One received log line. level is the LogLevel label.
 */
public final class LogEntry {
	/**
	 * A label such as "E"; LogLevel.fromLabel turns it back into a level, falling back to verbose.
	 */
	private final String level;
	private final String time;
	private final String tag;
	private final String message;

	public LogEntry(String level, String time, String tag, String message) {
		this.level = level;
		this.time = time;
		this.tag = tag;
		this.message = message;
	}

	public final String getLevel() {
		return level;
	}

	public final String getTime() {
		return time;
	}

	public final String getTag() {
		return tag;
	}

	public final String getMessage() {
		return message;
	}
}
