/*
 * ApiResponse carrying a list of entries; it starts as an empty LinkedList, so getEntries returns
 * a list until setEntries replaces it.
 */
package com.yr.reader.rss.data;

import java.util.LinkedList;
import java.util.List;

import com.yr.g.api.ApiResponse;

public final class RssEntryListHolder extends ApiResponse {
	private List entries;
	
	public RssEntryListHolder() {
		this.entries = new LinkedList();
	}
	
	public final void setEntries(final List entries) {
		this.entries = entries;
	}
	
	public final List getEntries() {
		return this.entries;
	}
}
