/*
 * Checks off the main thread whether the signed-in user has collected the article at
 * activity.currentIndex, using the local UserDocumentCache. It then sets the collect button icon
 * and the activity's collected flag to match.
 */
package com.yr.reader.userhome;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.yr.reader.R;
import com.yr.reader.cache.UserDocumentCache;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.rss.UserInfoModel;

final class CollectStatusTask extends AsyncTask<Object, Object, Object> {
    final ArticleActivity activity;

    CollectStatusTask(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        // Stays false when the cookie user id is null or empty, the shared list is null, or
        // currentIndex is past its end. In those cases the plain collect icon is shown.
        Object obj = Boolean.valueOf(false);
        String cookieUserId = UserInfoModel.getInstance().getCookieUserId();
        if (!(cookieUserId == null || cookieUserId.length() <= 0 || ArticleActivity.sharedArticles == null)) {
            if (ArticleActivity.sharedArticles.size() > this.activity.currentIndex) {
                obj = UserDocumentCache.getInstance().isCollected(cookieUserId, ((BookEntry) ArticleActivity.sharedArticles.get(this.activity.currentIndex)).getId());
            }
        }
        return obj;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Runs on the main thread, where the button may be updated. Icon and flag are always set
        // together, so they cannot disagree.
        if (((Boolean) obj).booleanValue()) {
            this.activity.collectButton.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.collected_icon));
            this.activity.collected = true;
            return;
        }
        this.activity.collectButton.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.collect_icon));
        this.activity.collected = false;
    }
}
