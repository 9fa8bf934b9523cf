/*
 * Sends one text value under t.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;

public final class ContentRequest implements ParamsProvider {
	private String content = "";

	public ContentRequest(String text) {
		// A null text keeps the empty default, so t is always present.
		if(text!=null)
			this.content = text;
	}
	
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		Param p = new Param(this.content,true);
		params.put("t", p);
		return params;
	}
}
