/*
 * Accumulates formatted lines in a StringBuilder, filtered by a minimum level, and on flush writes
 * the whole buffer to a new file named by the current time, so each save makes its own file
 * instead of appending. Every method is synchronized on the writer, so writes from several threads
 * and a save never interleave.
 */
package com.yr.log;

import android.os.Environment;

import com.yr.log.level.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps log lines in memory and saves them to "<dir>/<prefix><timestamp>.log" on flush. It must
 * not log through Logger, which may feed it.
 */
public final class LogWriter {

	private final String dirPath;
	private final String filePrefix;
	/**
	 * Verbose by default, so every level is kept until setLevel raises it.
	 */
	private LogLevel level = LogLevel.verbose;
	private final StringBuilder buffer = new StringBuilder();

	public LogWriter(String dirPath, String filePrefix) {
		this.dirPath = dirPath;
		this.filePrefix = filePrefix;
	}

	/**
	 * Lines below this level are not kept.
	 */
	public final synchronized void setLevel(LogLevel level) {
		this.level = level;
	}

	public final synchronized void write(LogLevel level, String time, String tag, String msg) {
		// Example: with the level at warn, error and special lines are kept and info is skipped.
		if (level.ordinal() >= this.level.ordinal()) {
			// Line shape: time, space, label, slash, tag, colon and space, the message, then a
			// newline.
			buffer.append(time).append(' ').append(level.getLabel()).append('/').append(tag).append(": ")
				.append(msg).append('\n');
		}
	}

	/**
	 * Returns 1 when saved, 0 when there was nothing to save and -1 when the storage is not
	 * mounted or writing failed. A saved buffer is emptied.
	 */
	public final synchronized int flush() {
		if (buffer.length() == 0) {
			return 0;
		}
		// Checked before touching the disk, so unmounted storage returns -1 and the buffer stays.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		OutputStream out = null;
		try {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				// The mkdirs result is not checked; if the directory is still missing,
				// FileOutputStream throws and flush returns -1.
				dir.mkdirs();
			}
			// The millisecond stamp keeps two saves within one second from sharing a file name.
			String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
			out = new FileOutputStream(new File(dir, filePrefix + stamp + ".log"));
			out.write(buffer.toString().getBytes("UTF-8"));
			// Emptied only after a full write, so a failed save keeps the lines for the next
			// attempt.
			buffer.setLength(0);
			return 1;
		} catch (IOException e) {
			return -1;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	public final synchronized void clear() {
		buffer.setLength(0);
	}
}
