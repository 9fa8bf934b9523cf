/*
 * Holds one binding's source, group and topic names with two one-way flags. Only source and loaded
 * have getters; group and topic names are set by setters and read only inside equals.
 */
package com.yr.reader.rss.data;

import com.yr.reader.update.MicroblogType;

/**
 * Describes one platform binding by source, group and topic, plus loaded and closed flags that also take
 * part in equality.
 */
public final class MblogBindItem {
	private MicroblogType source;
	private String groupName;
	private String topicName;
	/**
	 * Set only by markLoaded, read by isLoaded and equals.
	 */
	private boolean loaded;
	/**
	 * Set only by markClosed and read only by equals.
	 */
	private boolean closed;
	
	/**
	 * An item always starts neither loaded nor closed; both flags can only be switched on, never
	 * back off.
	 */
	public MblogBindItem(final MicroblogType source, final String groupname, final String topicname) {
		this.source = source;
		this.loaded = false;
		this.groupName = groupname;
		this.topicName = topicname;
		this.closed = false;
	}
	
	public MblogBindItem() {
		// Source and group name default to null, but topic name defaults to an empty string.
		this(null, null, "");
	}
	
	public final MicroblogType getSource() {
		return this.source;
	}
	
	public final void setSource(final MicroblogType type) {
		this.source = type;
	}
	
	public final void setGroupName(final String groupName) {
		this.groupName = groupName;
	}
	
	public final void setTopicName(final String topicName) {
		this.topicName = topicName;
	}
	
	public final boolean isLoaded() {
		return this.loaded;
	}
	
	public final void markLoaded() {
		this.loaded = true;
	}
	
	public final void markClosed() {
		this.closed = true;
	}
	
	/**
	 * Two nulls count as equal; null against a non-null value does not.
	 */
	private static boolean safeEquals(final Object o1, final Object o2) {
		if (o1 == null) {
			return o2 == null;
		}
		else {
			// The non-null value's own equals decides, so strings compare by content.
			return o1.equals(o2);
		}
	}
	
	@Override
	public final boolean equals(final Object obj) {
		// Stays false for any object that is not an MblogBindItem, including null, since
		// instanceof fails on null.
		boolean flag = false;
		if ((obj instanceof MblogBindItem)) {
			final MblogBindItem item = (MblogBindItem) obj;
			// Sources are compared by identity. Calling markLoaded or markClosed on one of two
			// equal items makes them unequal.
			flag = ((item.loaded == this.loaded) && (item.closed == this.closed) && (item.source == this.source) && (safeEquals(item.groupName, this.groupName)) ) && safeEquals(item.topicName, this.topicName);
		}
		return flag;
	}
}
