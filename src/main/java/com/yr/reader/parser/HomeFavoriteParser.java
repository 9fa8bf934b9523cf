package com.yr.reader.parser;

import com.yr.g.api.ApiResponse;
import com.yr.util.AppContext;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.reader.rss.data.RssMapHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class HomeFavoriteParser   extends BaseParser{
	private static RssMapHolder parseFavorite(String result) {
		if (StringUtils.isEmpty(result)) {
			return null;
		} else {
			RssMapHolder holder = new RssMapHolder();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
				TopicPageInfo page = new TopicPageInfo();
				
				
				// Element 0 feeds both the book list and its raw JSON (the cached form), and element 3 is the count.
				// The single map entry is keyed by the localized favorite label. Its count and
				// mode are set after the map is stored, which works because the map holds the same
				// object.
				page.setItems(BookEntry.parseList(array.optString(0)));
				page.setItemsJson(array.optString(0));
				Map<String, TopicPageInfo> pages=new HashMap<String, TopicPageInfo>();
				pages.put(AppContext.getContext().getString(R.string.home_slidebar_listview_favorite),page);
				holder.setMap(pages);
				page.setCount(array.optInt(3));
				page.getDisplayState().setMode(-1);
				holder.setCode(0);
			} catch (JSONException e) {
				holder.setCode(2002);
				e.printStackTrace();
			}
			return holder;
		}
	}
	
	@Override
	public ApiResponse parseBody(String pData) {
		return parseFavorite(pData);
	}
}
