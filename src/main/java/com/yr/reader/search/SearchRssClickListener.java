package com.yr.reader.search;

import android.view.View;

import com.yr.reader.rss.RssConfigManager;

/**
 * 订阅/取消订阅按钮监听
 */
final class SearchRssClickListener implements View.OnClickListener {

    final SearchActivity activity;
    SearchRssClickListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        // Loading stays on until the callback reports back. querySubscribed true removes the query's
        // subscription; false adds it.
        activity.setLoading(true);
        if (!activity.querySubscribed) {
            RssConfigManager.getInstance().addRss(activity.query, new SearchRssCallback(this));
        } else {
            RssConfigManager.getInstance().removeRss(activity.query, new SearchUnRssCallback(this));
        }
    }

}
