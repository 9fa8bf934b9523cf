/*
 * Ordered log levels, each pairing a one-letter label with an android.util.Log priority;
 * comparisons elsewhere use ordinal, so declaration order is the severity order.
 */
package com.yr.log.level;

import android.util.Log;

/**
 * Log levels in rising order. The label is the short name carried in log lines and in the
 * CatchLoggerService intents.
 */
public enum LogLevel {
	/**
	 * Reordering these changes which lines LogHandler and LogWriter drop, since both compare
	 * ordinals.
	 */
	verbose("V", Log.VERBOSE), debug("D", Log.DEBUG), info("I", Log.INFO), warn("W", Log.WARN),
	error("E", Log.ERROR), special("S", Log.ASSERT);

	private final String label;
	private final int priority;

	private LogLevel(String label, int priority) {
		this.label = label;
		this.priority = priority;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * The matching android.util.Log priority.
	 */
	public final int getPriority() {
		return priority;
	}

	/**
	 * An unknown or null label gives verbose, never null.
	 */
	public static LogLevel fromLabel(String label) {
		for (LogLevel level : values()) {
			// equals is called on the constant's label, so a null argument simply never matches.
			if (level.label.equals(label)) {
				return level;
			}
		}
		return verbose;
	}
}
