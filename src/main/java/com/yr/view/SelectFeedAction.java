/*
 * Delayed action that makes a feed the layout's selected feed and notifies the listener, unless
 * that feed is already selected.
 */
package com.yr.view;

import com.yr.reader.rss.data.RssDataSource;

final class SelectFeedAction implements DelayedAction {
    final SlidebarExpandListener owner;
    final RssDataSource feed;

    SelectFeedAction(SlidebarExpandListener listener, RssDataSource feed) {
        this.owner = listener;
        this.feed = feed;
    }

    @Override
    public final void execute() {
        // equals is the test, so an equal feed fires no second onFeedSelected.
        if (this.owner.owner.selectedFeed == null || !this.owner.owner.selectedFeed.equals(this.feed)) {
            this.owner.owner.selectedFeed = this.feed;
            this.owner.owner.listener.onFeedSelected(this.feed);
        }
    }
}
