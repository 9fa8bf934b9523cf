/*
 * Parses a login reply. Unlike BaseParser, it always runs the user-change check and returns a
 * response carrying a nonzero errorCode instead of throwing. It also skips the device and data
 * steps.
 */
package com.yr.reader.parser;

import com.yr.log.Logger;
import com.yr.g.api.ApiException;
import com.yr.g.api.ApiResponse;
import com.yr.reader.rss.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginParser extends BaseParser {

	@Override
	public ApiResponse parse(String pJson) {

		ApiResponse response = null;

		if (pJson == null || pJson.trim().length() == 0) {
			return response;
		}

		// This check runs before the JSON is read, so it happens even when the reply turns out to
		// be malformed.
		UserInfoModel.getInstance().checkUserChanged();
		JSONObject jsonObject = null;
		int errorCode;
		try {
			jsonObject = new JSONObject(pJson);
			errorCode = 1002;
		} catch (JSONException e) {
			e.printStackTrace();

			return response;
		}

		try {
			errorCode = jsonObject.getInt(ResponseKey.RES_ERROR_CODE.key);

			checkErrorCode(errorCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return response;
		} catch (ApiException e) {
			e.printStackTrace();
			response = new ApiResponse(errorCode);
			return response;
		}

		// The whole reply, not its data field, goes to parseBody. parseBody reads errorCode again,
		// so a successful login yields code 0.
		response = parseBody(jsonObject.toString());
		return response;

	}

	@Override
	protected ApiResponse parseBody(String pData) {
		ApiResponse response = new ApiResponse();
		try {
			Logger.debug("LoginOrBindApiDataPaser", "data:" + pData);
			JSONObject jsonObject = new JSONObject(pData);
			int code = jsonObject.getInt("errorCode");
			response.setCode(code);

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
