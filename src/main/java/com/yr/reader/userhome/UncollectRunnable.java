/*
 * Records off the main thread that the signed-in user no longer has the current article collected.
 * It then clears that user's cached articles for topic "12", which RssTypeLoader uses as the
 * favorite feed's topic id.
 */
package com.yr.reader.userhome;

import com.yr.reader.cache.TopicArticleDataHelper;
import com.yr.reader.cache.UserDocumentCache;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.rss.UserInfoModel;

final class UncollectRunnable implements Runnable {
    final UncollectCallback callback;

    UncollectRunnable(UncollectCallback uncollectCallback) {
        this.callback = uncollectCallback;
    }

    @Override
    public final void run() {
        // The index is read from activity.currentIndex when this line runs, not when the request
        // was made.
        UserDocumentCache.getInstance().saveUserDocument(((BookEntry) ArticleActivity.sharedArticles.get(this.callback.owner.activity.currentIndex)).getId(), UserInfoModel.getInstance().getCookieUserId(), Boolean.valueOf(false), Boolean.valueOf(true));
        TopicArticleDataHelper.getInstance().clearTopicArticles(UserInfoModel.getInstance().getCookieUserId(), "12");
    }
}
