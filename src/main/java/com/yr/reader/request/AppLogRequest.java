/*
 * Sends a log body with its type code. The constructor always sets gzip, so every request carries
 * encode=gzip.
 */
package com.yr.reader.request;

import com.yr.report.LogType;
import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public final class AppLogRequest implements ParamsProvider {
	private LogType logType;
	private String content;
	private boolean gzip;

	public AppLogRequest(LogType pLogType, String pContent) {
		this.logType = pLogType;
		this.content = pContent;
		this.gzip = true;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();

		// logType must be non-null, because its code is read here.
		params.put("applogtype",
				new Param(String.valueOf(this.logType.getCode())));
		if (gzip) {
			params.put("encode", new Param("gzip"));
		}
		params.put("t", new Param(this.content, true));

		return params;
	}
}
