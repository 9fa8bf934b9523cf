/*
 * Instances carry a tag fixed at construction and static methods take one per call; all of them
 * funnel into log, which reads the shared handler once and passes the call on. While no handler is
 * set, calls go straight to logcat with the same message formatting and no level filter, so
 * logging works before setup.
 */
package com.yr.log;

import android.util.Log;

import com.yr.log.level.LogLevel;
import com.yr.log.record.LogRecord;

/**
 * Tagged logger. Each call goes to the handler set with setHandler, or to android.util.Log while
 * none is set. Logging never throws.
 */
public final class Logger {

	/**
	 * Volatile so a handler set on one thread is seen on others; each call copies it to a local,
	 * so a concurrent setHandler cannot null it mid-call.
	 */
	private static volatile LogHandler handler;

	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	/**
	 * Uses the simple class name, without the package, as the tag.
	 */
	public Logger(Class cls) {
		this(cls.getSimpleName());
	}

	/**
	 * Null detaches the handler and returns logging to plain logcat.
	 */
	public static void setHandler(LogHandler logHandler) {
		handler = logHandler;
	}

	/**
	 * Writes the buffered file log at once, headed by the record when there is one.
	 */
	public static void flush(LogRecord record) {
		LogHandler h = handler;
		if (h != null) {
			try {
				h.flush(record);
			} catch (Throwable t) {
				// logging must never break the caller
			}
		}
	}

	public final void debug(String msg) {
		log(LogLevel.debug, tag, msg, null);
	}

	public final void info(String msg) {
		log(LogLevel.info, tag, msg, null);
	}

	public final void warn(String msg) {
		log(LogLevel.warn, tag, msg, null);
	}

	public final void error(String msg) {
		log(LogLevel.error, tag, msg, null);
	}

	public final void error(String msg, Throwable tr) {
		log(LogLevel.error, tag, msg, tr);
	}

	public static void debug(String tag, String msg) {
		log(LogLevel.debug, tag, msg, null);
	}

	public static void info(String tag, String msg) {
		log(LogLevel.info, tag, msg, null);
	}

	public static void error(String tag, String msg) {
		log(LogLevel.error, tag, msg, null);
	}

	private static void log(LogLevel level, String tag, String msg, Throwable tr) {
		try {
			LogHandler h = handler;
			if (h != null) {
				h.publish(level, tag, msg, tr);
			} else {
				Log.println(level.getPriority(), String.valueOf(tag), LogHandler.format(msg, tr));
			}
		} catch (Throwable t) {
			// logging must never break the caller
		}
	}
}
