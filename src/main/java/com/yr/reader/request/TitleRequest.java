/*
 * Sends a title under tl, together with f=true.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;
import com.yr.util.StringUtils;

public class TitleRequest implements ParamsProvider {
	private String title = "";

	public TitleRequest(String title) {
		// This check runs only when assertions are enabled. Otherwise an empty title is sent as
		// is.
		assert !StringUtils.isEmpty(title);
		this.title = title;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("tl", new Param(this.title));
		paramMap.put("f", new Param("true"));
		return paramMap;
	}

}
