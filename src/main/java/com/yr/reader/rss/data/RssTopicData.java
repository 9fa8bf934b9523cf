/*
 * A single topic with id, title and selected flag, plus JSON conversion, cloning and equality.
 * toJson writes [false, id, title, selected], and parseTopic reads indexes 1 to 3 back, trimming
 * id and title. The leading false marks a topic, where a group writes true. parseTopicList parses
 * an array of such entries and keeps only the ones flagged false.
 */
package com.yr.reader.rss.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.yr.g.api.ApiException;

public final class RssTopicData implements Cloneable {
	private String topicId;
	private String title;
	private boolean selected;
	
	public RssTopicData() {
		this("", "", false);
	}
	
	public RssTopicData(final String id, final String title, final boolean selected) {
		this.topicId = id;
		this.title = title;
		this.selected = selected;
	}
	
	public final String getTopicId() {
		return this.topicId;
	}
	
	public final String getTitle() {
		return this.title;
	}

	public final String getId() {
		return this.topicId;
	}

	public final String getName() {
		return this.title;
	}
	
	public final JSONArray toJson() {
		final JSONArray arr = new JSONArray();
		arr.put(false);
		arr.put(this.topicId);
		arr.put(this.title);
		arr.put(this.selected);
		return arr;
	}
	
	public final Object clone() {
		final RssTopicData data = new RssTopicData();
		data.topicId = this.topicId;
		data.title = this.title;
		data.selected = this.selected;
		return data;
	}
	
	public final boolean equals(final Object o) {
		boolean flag = false;
		if ((o != null) && (o.getClass().toString().equals(getClass().toString()) ) ) {
			final RssTopicData data = (RssTopicData) o;
			// All three fields must match; the string comparisons are called on this object's id
			// and title, so both must be non-null here.
			flag = (this.topicId.equals(data.topicId)) && (this.title.equals(data.title)) && (this.selected == data.selected);
		}
		return flag;
	}
	
	public static RssTopicData parseTopic(final String topicdata) throws ApiException {
		final RssTopicData data = new RssTopicData();
		try {
			final JSONArray arr = new JSONArray(topicdata);
			final String id = arr.getString(1);
			if (id == null) {
				data.topicId = null;
			}
			else {
				data.topicId = id.trim();
			}
			final String title = arr.getString(2);
			if (title == null) {
				data.title = null;
			}
			else {
				data.title = title.trim();
			}
			data.selected = arr.getBoolean(3);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any JSON error, such as a missing index or a selected flag that is not a boolean,
			// becomes an ApiException with a fixed message.
			throw new ApiException("parse TopicData error");
		}
		return data;
	}
	
	public static List parseTopicList(final String topicdata) throws ApiException {
		final List ls = new ArrayList();
		try {
			final JSONArray arr = new JSONArray(topicdata);
			for (int i = 0; i < arr.length(); i++) {
				// Skips entries whose first element is true, such as group arrays; each kept entry
				// is serialized again and parsed by parseTopic.
				if (!arr.getJSONArray(i).getBoolean(0)) {
					ls.add(RssTopicData.parseTopic(arr.getJSONArray(i).toString() ) );
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ApiException("parse TopicDataList error");
		}
		return ls;
	}
}
