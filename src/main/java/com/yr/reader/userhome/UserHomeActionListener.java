/*
 * Slidebar listener for the home screen. Choosing the add-feed entry opens SearchActivity. Any
 * other non-null feed is passed to the article list, and the feed's title is posted to the header
 * through the activity's Handler. A null selection does nothing.
 */
package com.yr.reader.userhome;

import android.content.Intent;

import com.yr.reader.rss.data.RssDataSource;
import com.yr.reader.rss.data.RssDataType;
import com.yr.reader.search.SearchActivity;
import com.yr.view.SlidebarListener;

final class UserHomeActionListener implements SlidebarListener {
    final UserHomeActivity activity;

    UserHomeActionListener(UserHomeActivity userHomeActivity) {
        activity = userHomeActivity;
    }

    public final void onFeedSelected(RssDataSource rssData) {
        if ((rssData != null) && (rssData.getType() == RssDataType.RssDataAddRssType)) {
            Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
        } else if (rssData != null) {
            activity.articleList.onRssDataAdded(rssData);
            activity.handler.post(new TitleUpdateRunnable(this, rssData.getTitle()));
        }
    }
}
