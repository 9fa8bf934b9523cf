/*
 * Reads search suggestions from a JSON array of objects and keeps the value strings of those whose
 * type is "reader".
 */
package com.yr.reader.parser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yr.log.Logger;
import com.yr.g.api.ApiResponse;
import com.yr.reader.rss.data.RssEntryListHolder;

public final class SearchSuggestParser extends BaseParser {
	private static RssEntryListHolder parseSearchSuggest(String json) {
		RssEntryListHolder ret = new RssEntryListHolder();
		try {
			JSONArray list = new JSONArray(json);
			List<String> suggest = new LinkedList<String>();
			for (int i = 0; i < list.length(); ++i) {
				JSONObject point = list.getJSONObject(i);
				// A missing "type" or "value" key throws JSONException, so one bad object fails
				// the whole list with code 2002.
				if (point.getString("type").equals("reader"))
					suggest.add(point.getString("value"));
			}
			ret.setEntries(suggest);
			Logger.info("SearchSuggestData parse", ret.getEntries().toString());
			ret.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			ret.setCode(2002);
		} catch (NullPointerException e) {
			e.printStackTrace();
			ret.setCode(2002);
		}
		return ret;
	}

	@Override
	public ApiResponse parse(String json) {
		return parseSearchSuggest(json);
	}

}
