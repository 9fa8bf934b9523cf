/*
 * ApiResponse wrapping an RssDisplayState, created with its code set to 0.
 */
package com.yr.reader.rss.data;

import com.yr.g.api.ApiResponse;

public final class RssStateHolder extends ApiResponse {
	private RssDisplayState state;
	
	public RssStateHolder(final RssDisplayState state) {
		this.state = state;
		super.setCode(0);
	}

	public final RssDisplayState getState() {
		return state;
	}
}
