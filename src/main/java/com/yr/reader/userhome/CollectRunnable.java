package com.yr.reader.userhome;

import com.yr.reader.cache.UserDocumentCache;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.rss.UserInfoModel;

/**
 * Marks the current article as collected for the cookie user in the local document cache.
 */
final class CollectRunnable implements Runnable {
    final CollectCallback callback;

    CollectRunnable(CollectCallback collectCallback) {
        this.callback = collectCallback;
    }

    @Override
    public final void run() {
        // Reads currentIndex when it runs, so a page change just before this marks the newly shown
        // article.
        UserDocumentCache.getInstance().saveUserDocument(((BookEntry) ArticleActivity.sharedArticles.get(this.callback.owner.activity.currentIndex)).getId(), UserInfoModel.getInstance().getCookieUserId(), Boolean.valueOf(true), Boolean.valueOf(true));
    }
}
