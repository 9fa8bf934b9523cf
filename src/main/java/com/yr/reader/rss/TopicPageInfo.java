/*
 * Holds one page of a topic's entries as parsed from a JSON object. It carries the entry list, the
 * raw items JSON, a count, two paging cursors, topic ids, sync info and a display state. parse
 * never returns null: empty input or malformed JSON yields an object with default values. toJson
 * hands back only the raw items string, not the whole page.
 */
package com.yr.reader.rss;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.yr.util.StringUtils;
import com.yr.reader.rss.data.RssDisplayState;

public final class TopicPageInfo implements Serializable {

	/**
	 * Starts as an empty list, so a page from empty or malformed input still has a non-null item
	 * list.
	 */
	private List items = new LinkedList();
	private String itemsJson;
	private int count;
	private int nextCursor;
	private int nextCursor2;
	private String topicId;
	private String topicIds;
	private SyncInfo info = new SyncInfo();
	private RssDisplayState displayState = new RssDisplayState();

	public static TopicPageInfo parse(String json) {
		TopicPageInfo info = new TopicPageInfo();
		if (StringUtils.isEmpty(json)) {
			return info;
		}
		try {
			JSONObject object = new JSONObject(json);
			// The items string is parsed into entries and also kept raw for toJson. A missing key
			// gives an empty string to both.
			info.items = BookEntry.parseList(object.optString("items"));
			info.itemsJson = object.optString("items");
			info.count = object.optInt("count");
			// A missing cursor becomes -1 here, but objects from empty input or malformed JSON
			// keep the field default 0.
			info.nextCursor = object.optInt("nextCursor", -1);
			info.nextCursor2 = object.optInt("nextCursor2", -1);
			// JSON keys differ from field names: "topic_id" fills topicId and "topicIds" fills
			// topicIds. topicId is what getNextTopicId returns, and both setTopicId and
			// setNextTopicId write it.
			info.topicId = object.optString("topic_id");
			info.topicIds = object.optString("topicIds");
			info.info = SyncInfo.parse(object.optString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public final List getItems() {
		return items;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * -1 marks an absent cursor. Load-more continues from here, so it is also the start cursor.
	 */
	public final int getNextCursor() {
		return nextCursor;
	}

	public final void setNextCursor(int nextCursor) {
		this.nextCursor = nextCursor;
	}

	public final RssDisplayState getDisplayState() {
		return displayState;
	}

	public final void setNextCursor2(int nextCursor2) {
		this.nextCursor2 = nextCursor2;
	}

	public final void setSyncInfo(SyncInfo info) {
		this.info = info;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final int getNextCursor2() {
		return nextCursor2;
	}

	public final void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public final String getNextTopicId() {
		return topicId;
	}

	public final void setNextTopicId(String topicId) {
		this.topicId = topicId;
	}

	public final void setItemsJson(String itemsJson) {
		this.itemsJson = itemsJson;
	}

	public final SyncInfo getSyncInfo() {
		return info;
	}

	/**
	 * Null when the page came from empty or malformed input, and an empty string when the items
	 * key was absent.
	 */
	public final String toJson() {
		return itemsJson;
	}

}
