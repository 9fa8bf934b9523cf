/*
 * ApiResponse pairing a name with one RssTopicData. The public constructor starts with an empty
 * name and no topic; both are filled in through the setters.
 */
package com.yr.reader.rss.data;

import com.yr.g.api.ApiResponse;

public final class RssSelectionData extends ApiResponse {
	private String name;
	private RssTopicData topic;
	
	public RssSelectionData() {
		this("");
	}
	
	private RssSelectionData(final String name) {
		this.topic = null;
		this.name = name;
	}
	
	public final void setTopic(final RssTopicData topic) {
		this.topic = topic;
	}
	
	public final void setName(final String name) {
		this.name = name;
	}
	
	public final RssTopicData getTopic() {
		return this.topic;
	}
	
	public final String getName() {
		return this.name;
	}
}
