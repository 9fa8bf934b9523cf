/*
 * Hook that receives one log file's text and the listener it must notify when that upload
 * finishes.
 */
package com.yr.report;

import com.yr.g.api.ApiListener;

public interface ReportCallback {
	public void onReport(ApiListener listener, String serialized);
}
