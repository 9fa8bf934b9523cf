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
        // Uses the page that was shown when collect was tapped, which is the article the server
        // collected.
        UserDocumentCache.getInstance().saveUserDocument(((BookEntry) ArticleActivity.sharedArticles.get(this.callback.index)).getId(), UserInfoModel.getInstance().getCookieUserId(), Boolean.valueOf(true), Boolean.valueOf(true));
    }
}
