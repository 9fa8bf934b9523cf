/*
 * Builds a type=8192 token query.
 */
package com.yr.reader.request;

import com.yr.g.api.Param;
import com.yr.g.api.ParamMap;
import com.yr.g.api.ParamsProvider;
import com.yr.util.StringUtils;

public final class TokenRequest implements ParamsProvider {
	private int maxMatches = 5;
	private String token;

	public TokenRequest(String token) {
		this.token = token;
		// This overrides the field's initial 5, so max_matches is always sent as 20.
		this.maxMatches = 20;

	}

	@Override
	public ParamMap getParams() {

		// An empty token gives null instead of a map.
		if (StringUtils.isEmpty(this.token)) {
			return null;
		} else {
			ParamMap params = new ParamMap();
			params.put("type", new Param("8192"));
			params.put("token", new Param(this.token));
			params.put("max_matches", new Param(Integer
					.toString(this.maxMatches)));
			return params;
		}
	}

}
