/*
 * Describes an entry by type, title and topic id and turns it into an RssDataNode. getNode builds
 * a group node from the title, or a topic node marked selected from id and title, and returns null
 * for any other type.
 */
package com.yr.reader.rss.data;

public final class RssDataSource {
	private RssDataType type;
	private String title;
	private String topicId;
	
	public RssDataSource(final RssDataType type, final String title) {
		// The topic id defaults to the empty string, so a group source still has a non-null id to
		// compare in equals.
		this(type, title, "");
	}
	
	public RssDataSource(final RssDataType type, final String title, final String topicId) {
		this.type = type;
		this.topicId = topicId;
		this.title = title;
	}
	
	public final RssDataType getType() {
		return this.type;
	}
	
	public final void setTitle(final String title) {
		this.title = title;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final String getTopicId() {
		return this.topicId;
	}

	public final String getId() {
		return this.topicId;
	}

	public final String getName() {
		return this.title;
	}
	
	public final RssDataNode getNode() {
		RssDataNode node = null;
		if (this.type == RssDataType.RssDataGroupType) {
			node = new RssDataNode(new RssGroupData(this.title), RssDataType.RssDataGroupType);
		}
		else if (this.type == RssDataType.RssDataTopicType) {
			node = new RssDataNode(new RssTopicData(this.topicId, this.title, true), RssDataType.RssDataTopicType);
		}
		return node;
	}
	
	public final boolean equals(final Object o) {
		boolean flag = false;
		if (o != null) {
			final RssDataSource source = (RssDataSource) o;
			// Matches when id, title and type are all equal and both strings are non-null;
			// otherwise it falls back to Object.equals, which is identity.
			if (source != null && this.topicId != null && this.topicId.equals(source.topicId) && this.title != null && this.title.equals(source.title) && this.type == source.type) {
				flag = true;
			}
		}
		if (!flag) {
			flag = super.equals(o);
		}
		return flag;
	}
}
