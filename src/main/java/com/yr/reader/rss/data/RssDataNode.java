/*
 * Wraps one list entry, a group of topics or a single topic, with its RssDataType and two drawable
 * resource ids. The type alone decides how the value is read: isGroup, equals and toJson cast the
 * value to RssGroupData for the group type and to RssTopicData for any other type, so type and
 * value must be set to match. clone makes a deep copy through the value's own clone.
 */
package com.yr.reader.rss.data;

import org.json.JSONArray;

/**
 * Holds an RssGroupData or RssTopicData value, its type and a background/selected drawable pair,
 * both 0 unless set.
 */
public final class RssDataNode implements Cloneable {
	private RssDataType type;
	private Object value;
	private int selectedRes;
	private int backgroundRes;
	
	public RssDataNode() {
		this(null, null);
	}
	
	public RssDataNode(final Object v, final RssDataType type) {
		this.value = v;
		this.type = type;
		this.backgroundRes = 0;
		this.selectedRes = 0;
	}
	
	/**
	 * Returns this so the drawable setters can be chained, e.g. withBackgroundRes(2).withSelectedRes(5).
	 */
	public final RssDataNode withBackgroundRes(final int resId) {
		this.backgroundRes = resId;
		return this;
	}
	
	public final RssDataType getType() {
		return this.type;
	}
	
	public final void setType(final RssDataType type) {
		this.type = type;
	}
	
	public final void setValue(final Object value) {
		this.value = value;
	}
	
	public final RssDataNode withSelectedRes(final int resId) {
		this.selectedRes = resId;
		return this;
	}
	
	public final Object getValue() {
		return this.value;
	}

	public final boolean isGroup() {
		return this.type == RssDataType.RssDataGroupType;
	}
	
	public final Object clone() {
		final RssDataNode node = new RssDataNode();
		node.type = this.type;
		node.backgroundRes = this.backgroundRes;
		node.selectedRes = this.selectedRes;
		// Only topic and group values are copied, each through its own clone; any other value,
		// including null, leaves the copy's value null as set by the no-argument constructor.
		if ((this.value instanceof RssTopicData)) {
			if (this.value == null) {
				node.value = null;
			}
			else {
				node.value = ((RssTopicData) this.value).clone();
			}
		}
		else if ((this.value instanceof RssGroupData)) {
			if (this.value == null) {
				node.value = null;
			}
			else {
				node.value = ((RssGroupData) this.value).clone();
			}
		}
		return node;
	}
	
	public final int getBackgroundRes() {
		return this.backgroundRes;
	}
	
	public final int getSelectedRes() {
		return this.selectedRes;
	}
	
	public final boolean equals(final Object o) {
		boolean flag = false;
		// Drawables are not compared; nodes match when both are groups or both are not, and their
		// values are equal.
		if ((o != null) && (o.getClass().toString().equals(getClass().toString()) ) ) {
			final RssDataNode node = (RssDataNode) o;
			if (this.isGroup() == node.isGroup()) {
				if (this.isGroup()) {
					// The cast follows isGroup, so a group node must hold RssGroupData and any
					// other node RssTopicData, or the cast throws ClassCastException.
					flag = ((RssGroupData) node.value).equals((RssGroupData) this.value);
				}
				else {
					flag = ((RssTopicData) node.value).equals((RssTopicData) this.value);
				}
			}
		}
		return flag;
	}
	
	public final JSONArray toJson() {
		// Returns the value's own array, whose first element is true for a group and false for a
		// topic; parseTopicList reads that flag to keep only topics.
		if (this.isGroup()) {
			return ((RssGroupData) this.value).toJson();
		}
		else {
			return ((RssTopicData) this.value).toJson();
		}
	}
}
