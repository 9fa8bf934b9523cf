package com.yr.view;

import com.yr.reader.rss.data.RssDataSource;

final class SelectFeedAction implements DelayedAction {
    final SlidebarExpandListener outer;
    final RssDataSource feed;

    SelectFeedAction(SlidebarExpandListener listener, RssDataSource feed) {
        this.outer = listener;
        this.feed = feed;
    }

    @Override
    public final void execute() {
        // The listener is skipped when this feed is already the pending one, so repeated delayed
        // clicks select it once. Equality is the feed's own equals.
        if (this.outer.owner.selectedFeed == null || !this.outer.owner.selectedFeed.equals(this.feed)) {
            this.outer.owner.selectedFeed = this.feed;
            this.outer.owner.listener.onFeedSelected(this.feed);
        }
    }
}
