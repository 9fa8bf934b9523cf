/*
 * Uploads crash log text handed to onReport. The text is wrapped in an AppLogRequest of type
 * CRASH_LOG and sent by StatReportLogRequest with the compressed POST method, and the given
 * ApiListener receives the outcome. UserHomeActivity registers this callback with
 * CrashStatReporter when crash upload is enabled.
 */
package com.yr.reader.userhome;

import com.yr.net.HttpMethod;
import com.yr.g.api.ApiListener;
import com.yr.report.LogType;
import com.yr.report.ReportCallback;
import com.yr.reader.api.StatReportLogRequest;
import com.yr.reader.request.AppLogRequest;

final class CrashReportCallback implements ReportCallback {
    final UserHomeActivity activity;

    CrashReportCallback(UserHomeActivity userhomeActivity) {
        activity = userhomeActivity;
    }

    public final void onReport(ApiListener apiListener, String content) {
        StatReportLogRequest statReportLogRequest = new StatReportLogRequest(apiListener);
        AppLogRequest appLogRequest = new AppLogRequest(LogType.CRASH_LOG, content);
        statReportLogRequest.sendRequest(appLogRequest, true, HttpMethod.HTTP_METHOD_POST_COMPRESS);
    }

}
