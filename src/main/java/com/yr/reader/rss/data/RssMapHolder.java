/*
 * ApiResponse carrying a map, which starts as an empty HashMap until setMap replaces it.
 */
package com.yr.reader.rss.data;

import java.util.HashMap;
import java.util.Map;

import com.yr.g.api.ApiResponse;

public final class RssMapHolder extends ApiResponse {
	private Map map = new HashMap();
	
	public final void setMap(final Map map) {
		this.map = map;
	}
	
	public final Map getMap() {
		return this.map;
	}
}
