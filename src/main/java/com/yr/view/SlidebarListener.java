package com.yr.view;

import com.yr.reader.rss.data.RssDataSource;

/**
 * 侧边栏门户通知
 *
 */
public interface SlidebarListener {
    /**
     * Trigger after topic is selected.
     */
    public void onFeedSelected(RssDataSource dataSource);
}
