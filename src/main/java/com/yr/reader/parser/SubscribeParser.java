/*
 * Builds a selection from a subscribe response: the name comes from array index 1, and the topic
 * from the first element of the array at index 0.
 */
package com.yr.reader.parser;

import org.json.JSONArray;

import com.yr.g.api.ApiResponse;
import com.yr.util.StringUtils;
import com.yr.reader.rss.data.RssSelectionData;
import com.yr.reader.rss.data.RssTopicData;

public final class SubscribeParser extends BaseParser {
	private static RssSelectionData parseSubscribe(String json) {
		// Empty input returns null instead of a response with an error code.
		if (StringUtils.isEmpty(json))
			return null;
		RssSelectionData selection = new RssSelectionData();
		try {
			JSONArray array = new JSONArray(json);
			selection.setName(array.getString(1));
			RssTopicData topic = RssTopicData.parseTopic(((JSONArray) array.get(0)).get(0).toString());
			selection.setTopic(topic);
			// Code 0 is set only when the topic parses to a non-null value; otherwise, or on any
			// exception, the code is 2002.
			if (topic != null)
				selection.setCode(0);
			else
				selection.setCode(2002);
		} catch (Exception e) {
			e.printStackTrace();
			selection.setCode(2002);
		}
		return selection;
	}

	@Override
	protected ApiResponse parseBody(String json) {
		return parseSubscribe(json);
	}

}
