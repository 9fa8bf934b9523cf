/*
 * Builds one bind entry per MicroblogType from the data object's oauthList and registerSite
 * fields. It forces the user-change check by overriding parseChecked. parseBindList drives the
 * loop over types, and parseBind fills one entry from its per-site array.
 */
package com.yr.reader.parser;

import com.yr.log.Logger;
import com.yr.g.api.ApiException;
import com.yr.g.api.ApiResponse;
import com.yr.reader.rss.data.MblogBindItem;
import com.yr.reader.rss.data.RssListHolder;
import com.yr.reader.update.MicroblogType;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MblogBindParser extends BaseParser{
	final String registerSiteKey = "registerSite";
	final String oauthListKey = "oauthList";

	/**
	 * Reads the group name from index 0 and the topic name from index 2. On a parse error, the
	 * item comes back holding only what was set before the failure, without markLoaded or a
	 * source.
	 */
	private static MblogBindItem parseBind(String pMblogBindData, MicroblogType pSite) {
		MblogBindItem item = new MblogBindItem();
		JSONArray array;
		try {
			array = new JSONArray(pMblogBindData);
			Logger.info("parseMblogBindData", array.toString());
			item.setGroupName(array.getString(0));
			item.setTopicName(array.getString(2));
			item.markLoaded();
			item.setSource(pSite);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return item;
	}

	@Override
	public ApiResponse parseChecked(String json, Boolean checked) throws ApiException{
		// Always forces the user-change check.
		return super.parseChecked(json, true);
	}
	
	@Override
	public  ApiResponse parseBody(String pData) {
		return parseBindList(pData);
	}
	
	public RssListHolder parseBindList(String pBindList) {
		RssListHolder list = new RssListHolder();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(pBindList);
			String mblogId = jsonObject.getString(this.registerSiteKey);
			JSONObject oauthList = jsonObject.getJSONObject(this.oauthListKey);
			List<MblogBindItem> items = new LinkedList<MblogBindItem>();
			for (MicroblogType mblog : MicroblogType.values()) {
				MblogBindItem item;
				// oauthList is keyed by each type's numeric code as a string. Types with no key
				// get a blank entry, so on success the list has one item per enum value, in
				// declaration order.
				if (oauthList.has(Integer.toString(mblog.getCode()))) {
					item = parseBind(oauthList.getJSONArray(
							Integer.toString(mblog.getCode())).toString(),mblog);
				} else {
					item = new MblogBindItem(mblog,"","");
				}

				// The entry whose code matches registerSite is marked closed. Example:
				// registerSite "3" closes the entry for the type whose code is 3.
				if (Integer.toString(mblog.getCode()).equalsIgnoreCase(mblogId)) {
					item.markClosed();
				}
				
				items.add(item);
			}
			Logger.info("MblogBindListPaser parse", items.toString());
			list.setItems(items);
			list.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			list.setCode(2002);
		} catch (NullPointerException e) {
			e.printStackTrace();
			list.setCode(2002);
		}

		return list;
	}

}
