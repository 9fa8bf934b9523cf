/*
 * Maps each key of the data object to a TopicPageInfo parsed from that key's value, all held in
 * one RssMapHolder.
 */
package com.yr.reader.parser;

import com.yr.g.api.ApiResponse;
import com.yr.util.StringUtils;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.reader.rss.data.RssMapHolder;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyValueParser  extends BaseParser {
	private static RssMapHolder parseKeyValues(String result) {
		// Blank data gives null, not an empty holder.
		if (StringUtils.isEmpty(result)) {
			return null;
		} else {
			JSONObject jsonObject;
			RssMapHolder holder = new RssMapHolder();
			try {
				jsonObject = new JSONObject(result);
				Iterator<String> keysItr = jsonObject.keys();
				while (keysItr.hasNext()) {
					String key = keysItr.next();
					Map<String, TopicPageInfo> pages = holder.getMap();
					pages.put(key,
							TopicPageInfo.parse(jsonObject.optString(key)));
					// Code 0 is set once per entry, so an empty object {} leaves the holder's
					// default code. On a later JSON error, entries already put stay in the map
					// while the code becomes 2002.
					holder.setCode(0);
				}
			} catch (JSONException e) {
				holder.setCode(2002);
				e.printStackTrace();
			}
			return holder;
		}
	}
	@Override
	public ApiResponse parseBody(String pData) {
		return parseKeyValues(pData);
	}
}
