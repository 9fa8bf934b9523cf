/*
 * Reads a JSON array string into five string slots, taken by position from index 0 to 4.
 */
package com.yr.reader.rss;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import com.yr.util.StringUtils;

public final class ArrayInfo implements Serializable {
	
	private String first, second, third;
	private String fourth, fifth;

	/**
	 * Blank input gives null. Malformed JSON is printed and leaves every field null. A valid but
	 * shorter array fills the missing positions with empty strings from optString.
	 */
	public static ArrayInfo parse(String json) {	
		if (StringUtils.isBlank(json)) {
			return null;
		}
		
		ArrayInfo info = new ArrayInfo();

		try {
			JSONArray array = new JSONArray(json);
			info.first = array.optString(0);
			info.second = array.optString(1);
			info.third = array.optString(2);
			info.fourth = array.optString(3);
			info.fifth = array.optString(4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

}
