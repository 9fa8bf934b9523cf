/*
 * Reads only the top-level errorCode and skips BaseParser's user check, device step and data step.
 */
package com.yr.reader.parser;

import com.yr.g.api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorCodeParser extends BaseParser  {
	@Override
	public ApiResponse parse(String pJson) {
		ApiResponse response = new ApiResponse();
		try {
			JSONObject jsonObject = new JSONObject(pJson);
			// A missing key, malformed JSON or a NullPointerException all give 2002. Otherwise the
			// server's code is kept as is, including 0.
			if(jsonObject.has("errorCode")) {
				response.setCode(jsonObject.getInt("errorCode"));
			} else {
				response.setCode(2002);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(2002);
		} catch (NullPointerException e) {
			e.printStackTrace();
			response.setCode(2002);
		}
		return response;
	}
}
