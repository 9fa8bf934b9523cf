/*
 * Parses the data array into an RssListData of group and topic nodes and serves as this parser's
 * body step.
 */
package com.yr.reader.parser;

import com.yr.log.Logger;
import com.yr.g.api.ApiResponse;
import com.yr.reader.rss.data.RssTopicData;
import com.yr.reader.rss.data.RssDataNode;
import com.yr.reader.rss.data.RssDataType;
import com.yr.reader.rss.data.RssGroupData;
import com.yr.reader.rss.data.RssListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class GuessLoveParser extends BaseParser{
	public static RssListData parseGuessList(String result) {
		RssListData list = new RssListData();
		Logger.debug("GuessYouLoveListParser parseBody", "json = "+result );
		JSONArray array = null;
		try {
			array = new JSONArray(result);
			List<RssDataNode> items = new ArrayList<RssDataNode>();
			for(int i = 0; i< array.length(); i++){
				RssDataNode item = new RssDataNode();
				// Element 0 of each inner array picks the node kind: true makes a group and false
				// a topic, and the whole inner array goes to that type's parser. Example:
				// [[true,...],[false,...]] gives a group node, then a topic node.
				if(array.getJSONArray(i).getBoolean(0)){
					item.setType(RssDataType.RssDataGroupType);
					item.setValue(RssGroupData.parseGroup(array.getJSONArray(i).toString()));
				} else {
					item.setType(RssDataType.RssDataTopicType);
					item.setValue(RssTopicData.parseTopic(array.getJSONArray(i).toString()));
				}
				items.add(item);
			}
			list.setItems(items);
			list.setCode(0);
		} catch ( Exception  e) {
			e.printStackTrace();
			list.setCode(2002);		
		}
		// The raw JSON is kept as the tag on both success and failure.
		list.setTag(result);
		return list;
	}

	@Override
	public ApiResponse parseBody(String pData) {
		return parseGuessList(pData);
	}
}
