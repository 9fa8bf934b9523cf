/*
 * Installs itself as the default uncaught-exception handler. On a crash it writes a text report to
 * a uniquely named .crash file in the crash directory. The report holds the time, app version,
 * device details and the cause chain. It then waits three seconds, flushes a log record, and
 * either kills the process or passes the exception to the handler that was installed before init.
 * init must run first so that the context and the previous handler are set.
 */
package com.yr.util;

import android.content.Context;

import com.yr.log.Logger;
import com.yr.log.record.FlushType;
import com.yr.log.record.LogRecord;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private Logger log = new Logger("CrashHandler");
	private Thread.UncaughtExceptionHandler defaultHandler;
	private LogRecord lastRecord;
	private static CrashHandler instance;
	private Context context;
	private static boolean killProcessOnCrash;
	private String versionName;
	
	private CrashHandler() { }
	
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
	
	private static String stackTraceOf(Throwable cause) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		cause.printStackTrace(printWriter);
		// The top-level trace already lists its causes; this loop then prints each cause's own
		// full trace after it.
		Throwable causeTrace = cause.getCause();
		while (causeTrace != null) {
			causeTrace.printStackTrace(printWriter);
			causeTrace = causeTrace.getCause();
		}
		printWriter.close();
		return result.toString();
	}
	
	public final void init(Context ctx, boolean killProcess, String versionName) {
		context = ctx;
		CrashHandler.killProcessOnCrash = killProcess;
		this.versionName = versionName;
		// Keeps the handler that was in place so that crashes can still be passed on to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = false;
		if (ex != null) {
			// Gives names such as "crash-" followed by a random UUID and ".crash", so reports
			// never overwrite one another.
			String baseFileName = "crash-" + UUID.randomUUID().toString() + ".crash";
			DeviceInfo deviceInfo = new DeviceInfo(context);
			final String curDate = StringUtils.getCurrentTime();
			String infoReport = "Time=" + curDate + "\n";
			infoReport += "App Version Name=" + versionName + "\n";
			infoReport += "App Version Code=" + StringUtils.getVersionCode(context) + "\n";
			infoReport += deviceInfo.toString() + "\n";
			infoReport += "Exception Infomation={\n" + stackTraceOf(ex) + "\n}";
			// The extra info is a comma-joined "crash,<time>,<MAC>".
			String recordExtraInfo = "crash" + "," + curDate + "," + deviceInfo.getMacAddress();
			lastRecord = new LogRecord(FlushType.FlushType_Crash, recordExtraInfo);
			StorageManager.writeFile(StoragePath.CRASH_PATH, baseFileName, infoReport);
			handled = true;
		}
		// With a non-null throwable, handled is always true. So the else branch runs only for a
		// null throwable when a previous handler exists.
		if (handled || defaultHandler == null) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				log.error("error : ", e);
			}
			// For a null throwable, lastRecord still holds the record from an earlier crash, or
			// null if there was none.
			Logger.flush(lastRecord);
			if (killProcessOnCrash) {
				android.os.Process.killProcess(android.os.Process.myPid());
				// System.exit(1) follows killProcess as a second way to end the process; the
				// previous handler is not called on this path.
				System.exit(1);
			} else if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		} else {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
	
}
