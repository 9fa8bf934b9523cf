/*
 * Sends a title under til.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public class TopicTitleRequest implements ParamsProvider {
	private String title;

	public TopicTitleRequest(String title) {
		// Null is rejected only when assertions are enabled.
		assert (title != null);
		this.title = title;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("til", new Param(this.title));
		return params;
	}
}
