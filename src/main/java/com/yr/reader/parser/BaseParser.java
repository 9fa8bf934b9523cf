/*
 * Turns a server reply of the form {errorCode, device, data} into an ApiResponse. parseChecked
 * reads the error code first, then the device block for a required update. Only after both does it
 * hand the data string to parseBody, which subclasses override to build their own response types.
 * parse is the entry point and calls parseChecked with the user check off.
 */
package com.yr.reader.parser;

import com.yr.activity.BaseActivity;
import com.yr.g.api.ApiError;
import com.yr.g.api.ApiException;
import com.yr.g.api.ApiParser;
import com.yr.g.api.ApiResponse;
import com.yr.reader.dialog.UpdateDialogs;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.rss.data.RssDisplayState;

import org.json.JSONException;
import org.json.JSONObject;

public  class BaseParser implements ApiParser {
	
	/**
	 * A nonzero code is thrown rather than returned. In parseChecked this exception reaches the
	 * caller, because only JSONException is caught around it.
	 */
	static void checkErrorCode(int pErrorCode) throws ApiException {
		if (pErrorCode != 0) {
			throw new ApiException(pErrorCode);
		}
	}


	@Override
	public ApiResponse parse(String pJson) throws ApiException {
		// The call is virtual, so subclasses that override parseChecked to force the flag on, such
		// as ForcedSyncParser and MblogBindParser, run the user check through parse as well.
		return parseChecked(pJson, false);
	}

	/**
	 * Returns null for blank input, malformed JSON, a missing errorCode or data key, or a required
	 * update. It throws only when the errorCode is nonzero.
	 */
	public ApiResponse parseChecked(String pJson, Boolean needCheck)throws ApiException { 
		ApiResponse response = null;
		JSONObject jsonObject = null;
		if (pJson == null || pJson.trim().length() == 0) {
			return response;
		}
		int errorCode = 0;
		
		if (needCheck) {
			UserInfoModel.getInstance().checkUserChanged();
		}
		
		try {
			jsonObject = new JSONObject(pJson);
			errorCode = jsonObject.getInt(ResponseKey.RES_ERROR_CODE.key);
			checkErrorCode(errorCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return response;
		}
		
		String strDevice = null;
		try {
			strDevice = jsonObject.optString(ResponseKey.RES_DEVICE.key);
			if (strDevice != null) {
				RssDisplayState dev = UpdateParser
						.parseUpdateInfo(strDevice);
				// On a required update, a dialog opens on the current activity if one exists. The
				// error thrown next is caught just below, so the caller gets null and not an
				// exception.
				if (dev != null && dev.isFlag()) {
					if(BaseActivity.getCurrentActivity() != null)
						UpdateDialogs.showDownloadDialog(
							BaseActivity.getCurrentActivity(),
							dev.getLabel(), dev.getDescription());

					throw new ApiException(ApiError.API_ERR_PARSE_UPDATE_REQUIRED);
				}
			}
		}catch (ApiException e) {
			return response;
		}
		
		String data = null;
		try {
			
			data = jsonObject.getString(ResponseKey.RES_DATA.key);
			response = parseBody(data);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return response;
		}
		
		return response;
	}
	
	protected ApiResponse parseBody(String pData) {
		ApiResponse response = null;
		try {
			// The default body is a response built with 0, whatever pData holds.
			response = new ApiResponse(0);
		} catch (ClassCastException e) {
			e.printStackTrace();
			return response;
		}
		return response;
	}

}
