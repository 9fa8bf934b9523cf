/*
 * Routes each Logger call to up to three sinks chosen once, at construction: logcat, an in-memory
 * LogWriter under the crash log directory, and intents to CatchLoggerService. publish filters by
 * level, formats the text once and stamps it with one time shared by the file and remote sinks.
 * writeFile and flush both lock this handler, so the line counter and the buffer's saves stay in
 * step across threads.
 */
package com.yr.log;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.yr.catchlogger.CatchLoggerService;
import com.yr.crash.CrashConfig;
import com.yr.log.level.LogLevel;
import com.yr.log.record.LogRecord;
import com.yr.reader.AppConfig;
import com.yr.util.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sink of Logger, set up from the AppConfig flags: the debug flag sends lines to logcat (without
 * it debug and verbose lines are dropped), the file-logger flag keeps them in a LogWriter that
 * Logger.flush saves, and the remote-log flag feeds the CatchLoggerService log window.
 */
public final class LogHandler {

	/**
	 * Lines kept in memory before the file log is saved without waiting for Logger.flush.
	 */
	private static final int FILE_FLUSH_LINES = 500;

	/**
	 * Read from AppConfig once; later changes to the flags take effect only with a new handler.
	 */
	private final boolean debugEnabled;
	private final boolean remoteLogEnabled;
	/**
	 * External storage root plus CrashConfig's relative directory; also sent to the service as
	 * logger_path.
	 */
	private final String logDir;
	private final LogWriter fileWriter;
	/**
	 * SimpleDateFormat is not thread-safe, so now() locks on it.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	/**
	 * Lines written since the last save; guarded by this handler's lock.
	 */
	private int pendingLines;
	/**
	 * Set after the first start intent, so operation 100 is sent only once per handler.
	 */
	private boolean remoteStarted;

	public LogHandler() {
		debugEnabled = AppConfig.isDebugEnabled();
		remoteLogEnabled = AppConfig.isRemoteLogEnabled();
		logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + CrashConfig.getLogDirectory();
		fileWriter = AppConfig.isFileLoggerEnabled() ? new LogWriter(logDir, "filelog_") : null;
	}

	/**
	 * Example: msg "fail" with an IOException gives "fail", a newline and the stack trace; a null
	 * msg without tr gives "null".
	 */
	static String format(String msg, Throwable tr) {
		return tr == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(tr);
	}

	final void publish(LogLevel level, String tag, String msg, Throwable tr) {
		// Example: with debug off, verbose and debug lines are dropped while info, warn, error and
		// special pass, since enum order is level order.
		if (!debugEnabled && level.ordinal() < LogLevel.info.ordinal()) {
			return;
		}
		String text = format(msg, tr);
		if (debugEnabled) {
			Log.println(level.getPriority(), String.valueOf(tag), text);
		}
		if (fileWriter == null && !remoteLogEnabled) {
			return;
		}
		// Taken only when a sink needs it, and shared so the file and remote copies carry the same
		// time.
		String time = now();
		if (fileWriter != null) {
			writeFile(level, time, tag, text);
		}
		if (remoteLogEnabled) {
			sendRemote(level, time, tag, text);
		}
	}

	/**
	 * Saves the file log synchronously; the record, when given, is written first as a marker line.
	 */
	final void flush(LogRecord record) {
		if (fileWriter != null) {
			// Same lock as writeFile, so no line lands between the marker and the save.
			synchronized (this) {
				if (record != null) {
					fileWriter.write(LogLevel.special, now(), "LogRecord", record.getType() + "," + record.getExtraInfo());
				}
				// Reset before saving, so the count restarts whatever flush returns; a failed save
				// here leaves the lines buffered.
				pendingLines = 0;
				fileWriter.flush();
			}
		}
	}

	private synchronized void writeFile(LogLevel level, String time, String tag, String text) {
		fileWriter.write(level, time, tag, text);
		// Example: the 500th line since the last save triggers a save and restarts the count at 0.
		if (++pendingLines >= FILE_FLUSH_LINES) {
			pendingLines = 0;
			// a failed save drops the lines so the buffer stays bounded
			if (fileWriter.flush() < 0) {
				fileWriter.clear();
			}
		}
	}

	/**
	 * The first line starts the service (operation 100) with the log directory; each line is then
	 * sent as operation 102.
	 */
	private synchronized void sendRemote(LogLevel level, String time, String tag, String text) {
		Context context = AppContext.getContext();
		if (!remoteStarted) {
			Intent start = new Intent(context, CatchLoggerService.class);
			start.putExtra("operation", 100);
			start.putExtra("logger_path", logDir);
			context.startService(start);
			remoteStarted = true;
		}
		// A new intent per line; each startService call hands it to the already running service.
		Intent intent = new Intent(context, CatchLoggerService.class);
		intent.putExtra("operation", 102);
		intent.putExtra("loginfo_level", level.getLabel());
		intent.putExtra("loginfo_time", time);
		intent.putExtra("loginfo_tag", tag);
		intent.putExtra("loginfo_message", text);
		context.startService(intent);
	}

	/**
	 * Millisecond timestamp in the pattern of timeFormat.
	 */
	private String now() {
		synchronized (timeFormat) {
			return timeFormat.format(new Date());
		}
	}
}
