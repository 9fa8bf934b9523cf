/*
 * Starts sending the saved .crash files in the configured report directory through the given
 * callback. It uses the global context from AppContext, which must already be set.
 */
package com.yr.util;

import com.yr.crash.CrashConfig;
import com.yr.log.Logger;
import com.yr.report.CrashLogReporter;
import com.yr.report.ReportCallback;

public final class CrashStatReporter {
	
	private static Logger log = new Logger("StatReport");
	
	public synchronized static void reportCrashLog(ReportCallback callback) {
		log.debug("StatReportCrashLog()");
		new CrashLogReporter(AppContext.getContext(), CrashConfig.getReportDirectory(), ".crash", callback).startSending();
	}
	
}
