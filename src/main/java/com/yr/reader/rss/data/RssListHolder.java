/*
 * ApiResponse carrying a list of items, which starts as an empty LinkedList until setItems
 * replaces it.
 */
package com.yr.reader.rss.data;

import java.util.LinkedList;
import java.util.List;

import com.yr.g.api.ApiResponse;

public final class RssListHolder extends ApiResponse {
	private List items;
	
	public RssListHolder() {
		this.items = new LinkedList();
	}
	
	public final void setItems(final List items) {
		this.items = items;
	}
	
	public final List getItems() {
		return this.items;
	}
}
