/*
 * Handles the reply to a request for older articles. It appends the page to the end of
 * ArticleList.articles and moves oldestId to the page's next cursor, so the following request
 * continues from there. Replies are dropped once the fragment is no longer added. A reply for a
 * topic other than the list's current category is only logged.
 */
package com.yr.reader.userhome;

import android.widget.Toast;

import com.yr.error.ErrorInfo;
import com.yr.reader.R;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.view.ToastUtil;

/**
 * Handles an older-page result. Success and error both end the loading strip. Unlike refresh, an
 * error never shows the error strip or hides the list.
 */
final class LoadMoreCallback extends TopicCallback {
    LoadMoreCallback(ArticleList articleList, String topic) {
        super(articleList, topic);
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        if (this.list.isAdded()) {
            String string = this.list.getString(R.string.load_more_failed);
            // Error code 1003 selects the no-network text; every other code uses the load-more
            // failure text.
            if (errorInfo.getCode() == 1003) {
                string = this.list.getString(R.string.no_network);
            }
            this.list.listView.finishLoadMore();
            this.list.showState(LoadState.SUCCESS);
            ToastUtil.makeText(this.list.getActivity(), string, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSuccess(TopicPageInfo topicPageInfo) {
        if (this.list.isAdded()) {
            // A topic mismatch returns without finishLoadMore, so the current category's loading
            // footer is left as it is.
            if (!this.list.category.equals(this.topic)) {
                this.list.LOG.info("Topic Name = " + this.list.category + " listener topic name = " + this.topic);
            } else {
                this.list.listView.finishLoadMore();
                this.list.showState(LoadState.SUCCESS);
                // A null page or a missing or empty article list only shows the no-more toast.
                if (topicPageInfo == null || topicPageInfo.getItems() == null || topicPageInfo.getItems().size() <= 0) {
                    ToastUtil.makeText(this.list.getActivity(), this.list.getString(R.string.no_more_article), Toast.LENGTH_SHORT).show();
                } else {
                    // oldestId moves only when items arrived, so an empty page leaves the next
                    // request at the same cursor.
                    this.list.oldestId = topicPageInfo.getNextCursor();
                    this.list.removeDuplicates(topicPageInfo.getItems());
                    this.list.articles.addAll(topicPageInfo.getItems());
                    this.list.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onResult(Object obj) {
        // Same dispatch as the base class; a result of any other type throws ClassCastException.
        onSuccess((TopicPageInfo) obj);
    }
}
