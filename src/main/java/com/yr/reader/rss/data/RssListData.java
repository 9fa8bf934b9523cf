/*
 * A titled list of RssDataNode items, each a group or a topic, returned as an ApiResponse and
 * convertible to JSON. toJson writes [[node arrays], title] and toJsonWithSuffix appends the
 * suffix as a third element. computeTopicHash gathers every topic id, including those inside
 * groups, into a fingerprint that does not depend on item order.
 */
package com.yr.reader.rss.data;

import com.yr.g.api.ApiResponse;
import com.yr.log.Logger;
import com.yr.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class RssListData extends ApiResponse implements Cloneable {
	private String tag;
	private String title;
	private List items;
	private String suffix;
	
	public RssListData() {
		this(null);
	}
	
	public RssListData(final List items) {
		this.items = items;
		title = "";
		tag = "";
		suffix = "";
	}
	
	public final void setTag(final String tag) {
		this.tag = tag;
	}
	
	public final void setItems(final List items) {
		this.items = items;
	}
	
	public final String getTag() {
		return this.tag;
	}
	
	public final void setTitle(final String title) {
		this.title = title;
	}
	
	public final List getItems() {
		return this.items;
	}

	public final void setSuffix(final String suffix) {
		this.suffix = suffix;
	}
	
	@Override
	public final Object clone() {
		// Items are rebuilt as a new ArrayList of node clones, so a null items list becomes an
		// empty list in the copy.
		final RssListData data = (RssListData) super.clone();
		data.title = this.title;
		data.tag = this.tag;
		data.suffix = this.suffix;
		data.items = new ArrayList();
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				data.items.add(((RssDataNode) this.items.get(i)).clone());
			}
		}
		return data;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final JSONArray toJsonWithSuffix() {
		final JSONArray arr = this.toJson();
		arr.put(this.suffix);
		return arr;
	}
	
	@Override
	public final boolean equals(final Object o) {
		boolean flag = false;
		if (o != null) {
			final RssListData data = (RssListData) o;
			// Only items are compared; title, tag and suffix are ignored.
			if (this.items == null ? data.items == null : this.items.equals(data.items)) {
				flag = true;
			}
		}
		return flag;
	}
	
	public final JSONArray toJson() {
		final JSONArray arrdata = new JSONArray();
		final JSONArray arr = new JSONArray();
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				arr.put(((RssDataNode) this.items.get(i)).toJson());
			}
		}
		arrdata.put(arr);
		arrdata.put(this.title);
		return arrdata;
	}
	
	public final String computeTopicHash() {
		String topicstr;
		if (this.items == null) {
			topicstr = "";
		}
		else {
			final ArrayList arr = new ArrayList();
			final Iterator nodeit = this.items.iterator();
			while (nodeit.hasNext()) {
				final RssDataNode node = (RssDataNode) nodeit.next();
				// A group node adds the ids of all its topics and adds nothing when it has none; a
				// topic node adds its own id.
				if (node.isGroup()) {
					final RssGroupData data = (RssGroupData) node.getValue();
					final List topics = data.getTopics();
					if (topics != null && topics.size() != 0) {
						final Iterator topicit = topics.iterator();
						while (topicit.hasNext()) {
							arr.add(((RssTopicData) topicit.next()).getTopicId());
						}
					}
				}
				else {
					arr.add(((RssTopicData) node.getValue()).getTopicId());
				}
			}
			// Returns the empty string, without hashing, when there are no items or no topic ids
			// at all.
			if (arr.size() == 0) {
				topicstr = "";
			}
			else {
				// Sorting makes the result independent of order: ids b and a both join to "a,b",
				// and that string is what gets hashed.
				Collections.sort(arr);
				final Iterator strit = arr.iterator();
				String str = "";
				while (strit.hasNext()) {
					String s = (String) strit.next();
					s = s + ",";
					str += s;
				}
				// Removes the comma the loop adds after the last id, so "a,b," becomes "a,b".
				if (str.length() > 0) {
					str = str.substring(0, str.length() - 1);
				}
				Logger.debug("RssListData", "topicStr = " + str);
				topicstr = StringUtils.hash(str);
			}
		}
		return topicstr;
	}
	
	public final String getSuffix() {
		return this.suffix;
	}
}
