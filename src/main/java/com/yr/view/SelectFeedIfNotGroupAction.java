package com.yr.view;

import com.yr.reader.rss.data.RssDataSource;
import com.yr.reader.rss.data.RssDataType;

final class SelectFeedIfNotGroupAction implements DelayedAction {
    final SlidebarExpandListener owner;
    final RssDataSource feed;

    SelectFeedIfNotGroupAction(SlidebarExpandListener listener, RssDataSource feed) {
        this.owner = listener;
        this.feed = feed;
    }

    @Override
    public final void execute() {
        // The type is checked again when the delayed action runs. Otherwise this matches
        // SelectFeedAction, including the selectedFeed check.
        if (this.feed.getType() != RssDataType.RssDataGroupType) {
            if (this.owner.owner.selectedFeed == null || !this.owner.owner.selectedFeed.equals(this.feed)) {
                this.owner.owner.selectedFeed = this.feed;
                this.owner.owner.listener.onFeedSelected(this.feed);
            }
        }
    }
}
