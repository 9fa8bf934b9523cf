/*
 * Collects or uncollects the article currently shown. It first locks the screen with
 * setLoading(true). It then sends a CollectRequest built from the detail id followed by the
 * article id. When activity.collected is false it sends the Collect action with CollectCallback;
 * otherwise it sends UnCollect with UncollectCallback. Both callbacks receive this listener.
 */
package com.yr.reader.userhome;

import android.view.View;

import com.yr.reader.api.CollectArticleRequest;
import com.yr.reader.request.CollectAction;
import com.yr.reader.request.CollectRequest;
import com.yr.reader.rss.BookEntry;

final class CollectClickListener implements View.OnClickListener {

    final ArticleActivity activity;

    CollectClickListener(ArticleActivity articleActivity) {
        activity = articleActivity;
    }

    public final void onClick(View view) {
        activity.setLoading(true);

        if (!activity.collected)
            new CollectArticleRequest(new CollectCallback(this)).request(new CollectRequest("" + ((BookEntry) ArticleActivity.sharedArticles.get(activity.currentIndex)).getDetail().getId(), "" + ((BookEntry) ArticleActivity.sharedArticles.get(activity.currentIndex)).getId(), CollectAction.Collect));
        else
            new CollectArticleRequest(new UncollectCallback(this)).request(new CollectRequest("" + ((BookEntry) ArticleActivity.sharedArticles.get(activity.currentIndex)).getDetail().getId(), "" + ((BookEntry) ArticleActivity.sharedArticles.get(activity.currentIndex)).getId(), CollectAction.UnCollect));
    }

}
