/*
 * A report base for crash logs that only passes its constructor arguments through to the parent.
 */
package com.yr.report;

import android.content.Context;

public final class CrashLogReporter extends ReportBase {

	public CrashLogReporter(Context context, String relatedDir, String extName, ReportCallback callback) {
		super(context, relatedDir, extName, callback);
	}
	
}
