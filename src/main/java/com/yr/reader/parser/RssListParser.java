/*
 * Turns the RSS list JSON into RssListData. The result carries a success or failure code instead
 * of the method throwing an exception.
 */
package com.yr.reader.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.yr.log.Logger;
import com.yr.g.api.ApiResponse;
import com.yr.reader.rss.data.RssDataNode;
import com.yr.reader.rss.data.RssDataType;
import com.yr.reader.rss.data.RssGroupData;
import com.yr.reader.rss.data.RssListData;
import com.yr.reader.rss.data.RssTopicData;

public final class RssListParser extends BaseParser {
	public static RssListData parseRssList(final String src) {
		RssListData _rssListData;
		_rssListData = new RssListData();
		Logger.debug("RssListParser parseBody", "json = " + src);
		JSONArray arrayObj;
		try {
			// Expected shape: an array whose element 0 is the list of items, element 1 the title
			// and element 2 the suffix.
			arrayObj = new JSONArray(src);

			List<RssDataNode> data_items = new ArrayList<RssDataNode>();

			// parse for items
			JSONArray itemsObject = arrayObj.getJSONArray(0);
			_rssListData.setTitle(arrayObj.getString(1));
			_rssListData.setSuffix(arrayObj.getString(2));

			for (int itemIndex = 0; itemIndex < itemsObject.length(); itemIndex++) {
				RssDataNode dataNode = new RssDataNode();
				// mark the item is RssGroupData or RssTopicData
				if (itemsObject.getJSONArray(itemIndex).getBoolean(0)) {
					dataNode.setType(RssDataType.RssDataGroupType);
					dataNode.setValue(RssGroupData.parseGroup(itemsObject
							.getJSONArray(itemIndex).toString()));
				} else {
					dataNode.setType(RssDataType.RssDataTopicType);
					dataNode.setValue(RssTopicData.parseTopic(itemsObject
							.getJSONArray(itemIndex).toString()));
				}
				data_items.add(dataNode);
			}
			_rssListData.setItems(data_items);
			_rssListData.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a missing index or a non-boolean flag, gives code 2002.
			// Fields set before the failure are kept.
			_rssListData.setCode(2002);
		}
		// The raw input is kept as the tag on success and failure alike.
		_rssListData.setTag(src);
		Logger.info("RssListParser", "network finger = " + _rssListData.getSuffix());
		// Logs the suffix received from the network beside the hash computed from the parsed
		// topics, so the two can be compared.
		Logger.info("RssListParser", "calculate finger = " + _rssListData.computeTopicHash());
		return _rssListData;
	}

	@Override
	public ApiResponse parseBody(final String json) {
		return parseRssList(json);
	}

}
