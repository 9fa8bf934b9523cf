/*
 * Reads the update notice from a reply's device field. BaseParser also calls parseUpdateInfo for
 * each reply it parses. parse here bypasses BaseParser and returns an RssStateHolder, so no dialog
 * is shown.
 */
package com.yr.reader.parser;

import com.yr.g.api.ApiError;
import com.yr.g.api.ApiException;
import com.yr.g.api.ApiResponse;
import com.yr.util.StringUtils;
import com.yr.reader.rss.data.RssDisplayState;
import com.yr.reader.rss.data.RssStateHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateParser extends BaseParser {
	public static RssDisplayState parseUpdateInfo(String result) {
		RssDisplayState update = new RssDisplayState();
		// Blank input returns a default state, not null. Any missing or mistyped key returns null.
		if (!StringUtils.isEmpty(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				update.setFlag(jsonObject.getBoolean("isUpdateRequired"));
				// The server's latestDescription goes into the label, and latestSource goes into
				// the description.
				update.setLabel(jsonObject.getString("latestDescription"));
				update.setDescription(jsonObject.getString("latestSource"));
				update.setMode(jsonObject.getInt("latestVersion"));
			} catch (JSONException e) {
				e.printStackTrace();
				update = null;
			}

		}
		return update;
	}
	
	private static RssStateHolder parseDevice(String data) {
		RssStateHolder state = null;
		if (data == null || data.trim().length() == 0)
			return state;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		String strdevice = null;
		try {
			int errorCode = jsonObject
					.getInt("errorCode");
			// A nonzero errorCode, malformed JSON or blank input all yield null.
			if (errorCode != 0) {
				throw new ApiException(ApiError.API_ERR_PARSE_HEADER);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		} catch (ApiException e) {
			e.printStackTrace();
			return null;
		}

		try {
			strdevice = jsonObject
					.getString("device");
			state = new RssStateHolder(parseUpdateInfo(strdevice));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	
	@Override
	public ApiResponse parse(String pJson){
		return parseDevice(pJson);
	}
}
