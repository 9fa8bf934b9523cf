/*
 * A named group of RssTopicData entries with JSON conversion, deep cloning and equality. toJson
 * writes [true, name, [topic arrays]], and parseGroup reads the name from index 1 and the topics
 * from index 2 through RssTopicData.parseTopicList. setName trims the name and turns null into "",
 * and the topic list stays null until set or parsed.
 */
package com.yr.reader.rss.data;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public final class RssGroupData implements Cloneable {
	private String name;
	private List topics;
	
	public RssGroupData() {
		this("");
	}
	
	public RssGroupData(final String name) {
		this.setName(name);
		this.topics = null;
	}
	
	private void setName(final String name) {
		if (name == null) {
			this.name = "";
		}
		else {
			this.name = name.trim();
		}
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final void setTopics(final List topics) {
		this.topics = topics;
	}
	
	public final List getTopics() {
		return this.topics;
	}
	
	public final JSONArray toJson() {
		final JSONArray arr = new JSONArray();
		final JSONArray topicarr = new JSONArray();
		arr.put(true);
		arr.put(this.name);
		if (this.topics != null) {
			for (int i = 0; i < this.topics.size(); i++) {
				topicarr.put(((RssTopicData) this.topics.get(i)).toJson());
			}
		}
		arr.put(topicarr);
		return arr;
	}
	
	public final Object clone() {
		final RssGroupData data = new RssGroupData();
		data.name = this.name;
		if (this.topics == null) {
			data.topics = null;
		}
		else {
			// Each topic is cloned into a new LinkedList, so changes to the copy's topics don't
			// reach this group's list.
			data.topics = new LinkedList();
			final Iterator it = this.topics.iterator();
			while (it.hasNext()) {
				data.topics.add(((RssTopicData) it.next()).clone());
			}
		}
		return data;
	}
	
	public final boolean equals(final Object o) {
		boolean flag = false;
		if ((o != null) && (o.getClass().toString().equals(getClass().toString()) ) ) {
			final RssGroupData data = (RssGroupData) o;
			// Topics are compared with List.equals, element by element through
			// RssTopicData.equals, so the same topics in a different order don't match.
			flag = (this.name.equals(data.name)) && (this.topics == null ? data.topics == null : this.topics.equals(data.topics));
		}
		return flag;
	}
	
	public static RssGroupData parseGroup(final String topicdata) {
		RssGroupData data = new RssGroupData();
		try {
			final JSONArray arr = new JSONArray(topicdata);
			data.setName(arr.getString(1));
			data.topics = RssTopicData.parseTopicList(arr.getString(2));
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure, including ApiException from parseTopicList, is replaced by a checked
			// Exception thrown unchecked through sneakyThrow, so callers get it without a throws
			// clause.
			throw sneakyThrow(new Exception("parse GroupData error"));
		}
		return data;
	}
	
	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
