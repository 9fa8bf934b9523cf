/*
 * Switches the article list to a new feed source and starts its first load. It empties the list,
 * sets the category type, category name, topic id and both cursors from the source's type, and
 * then calls loadPage(1, 1).
 */
package com.yr.reader.userhome;

import com.yr.reader.rss.data.RssDataSource;

final class RssTypeLoader implements Runnable {
    final ArticleList list;
    final RssDataSource rssData;

    RssTypeLoader(ArticleList articleList, RssDataSource rssDataSource) {
        this.list = articleList;
        this.rssData = rssDataSource;
    }

    @Override
    public final void run() {
        // A null source leaves the list untouched and starts no load.
        if (this.rssData != null) {
            this.list.clearArticles();
            switch (this.rssData.getType()) {
                // Topic sources take their name and topic id from the source. The selection,
                // friend and favorite types use fixed topic ids "10", "11" and "12", and only the
                // favorite type uses category type "gca". Every listed type resets both cursors to
                // -1.
                case RssDataTopicType:
                    this.list.categoryType = "gal";
                    this.list.category = this.rssData.getTitle();
                    this.list.topicId = this.rssData.getTopicId();
                    this.list.newestId = -1;
                    this.list.oldestId = -1;
                    break;
                case RssDataSelectionType:
                    this.list.categoryType = "gal";
                    // A fixed category name. The callbacks compare their topic against category,
                    // so late replies for the previous source are dropped.
                    this.list.category = "\u8ba2\u9605\u7cbe\u9009";
                    this.list.topicId = "10";
                    this.list.newestId = -1;
                    this.list.oldestId = -1;
                    break;
                case RssDataFriendSeeType:
                    this.list.categoryType = "gal";
                    this.list.category = "\u5fae\u535a\u597d\u53cb\u5728\u770b";
                    this.list.topicId = "11";
                    this.list.newestId = -1;
                    this.list.oldestId = -1;
                    break;
                case RssDataFavoriteType:
                    this.list.categoryType = "gca";
                    this.list.category = this.rssData.getTitle();
                    // The same topic id that UncollectRunnable clears from the cache.
                    this.list.topicId = "12";
                    this.list.newestId = -1;
                    this.list.oldestId = -1;
                    break;
                // Any other type keeps the previous category, topic and cursors. The articles are
                // already cleared, and loadPage still runs.
                default:
                    break;
            }
            this.list.loadPage(1, 1);
        }
    }
}
