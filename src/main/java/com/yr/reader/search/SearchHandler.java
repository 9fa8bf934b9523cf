package com.yr.reader.search;

import android.os.Handler;
import android.os.Message;

import com.yr.reader.rss.data.RssEntryListHolder;

/**
 * @description 刷新 suggest 列表
 */
final class SearchHandler extends Handler
{
	final SearchActivity activity;

	SearchHandler(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Message 0 rebuilds suggestions from suggestResult, creating the store on first use. The
		// result always has exactly 20 items. Example: 3 entries get 18 blanks to reach 21, then
		// are cut to 20.
		switch (msg.what)
		{
			case 0:
			{
				if (activity.suggestResult == null)
				{
					activity.suggestResult = new RssEntryListHolder();
				}

				activity.suggestions = activity.suggestResult.getEntries();

				// 用空项补足，最多保留 20 项
				for (int i = activity.suggestions.size(); i < 21; i++)
				{
					activity.suggestions.add("");
				}

				if (activity.suggestions.size() > activity.suggestLimit)
				{
					activity.suggestions = activity.suggestions.subList(0, activity.suggestLimit);
				}

				activity.suggestAdapter.notifyDataSetChanged();
				break;
			}
			default:
			{
				break;
			}
		}
	}
}
