package com.yr.view;

import com.yr.reader.rss.data.RssDataSource;
import com.yr.reader.rss.data.RssDataType;

final class SelectFeedIfNotGroupAction implements DelayedAction {
    final SlidebarExpandListener outer;
    final RssDataSource feed;

    SelectFeedIfNotGroupAction(SlidebarExpandListener listener, RssDataSource feed) {
        this.outer = listener;
        this.feed = feed;
    }

    @Override
    public final void execute() {
        // The type is checked again when the delayed action runs. Otherwise this matches
        // SelectFeedAction, including the selectedFeed check.
        if (this.feed.getType() != RssDataType.RssDataGroupType) {
            if (this.outer.owner.selectedFeed == null || !this.outer.owner.selectedFeed.equals(this.feed)) {
                this.outer.owner.selectedFeed = this.feed;
                this.outer.owner.listener.onFeedSelected(this.feed);
            }
        }
    }
}
