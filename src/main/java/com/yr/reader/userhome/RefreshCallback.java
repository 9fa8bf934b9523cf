/*
 * Handles the reply to a refresh of the article list and merges the newest page into the front of
 * ArticleList.articles. It clears the loading flag, ends the pull-down animation, and switches
 * between the error strip and the visible list. Replies are ignored once the fragment is detached.
 * Replies for a topic other than the current category are only logged.
 */
package com.yr.reader.userhome;

import android.view.View;
import android.widget.Toast;

import com.yr.error.ErrorInfo;
import com.yr.reader.R;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.reader.rss.SyncInfo;
import com.yr.view.ToastUtil;

final class RefreshCallback extends TopicCallback {
    RefreshCallback(ArticleList articleList, String topic) {
        super(articleList, topic);
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        if (this.list.isAdded()) {
            this.list.loading = false;
            this.list.listView.finishRefresh();
            this.list.showState(LoadState.ERROR, this.list.getString(R.string.connect_exception_click_refresh));
            // With no articles to show, the list is hidden so only the error strip and its retry
            // text remain.
            if (this.list.articles.size() == 0) {
                this.list.listView.setVisibility(View.GONE);
            }
            String string = this.list.getString(R.string.load_more_failed);
            if (errorInfo.getCode() == 1003) {
                string = this.list.getString(R.string.no_network);
            }
            ToastUtil.makeText(this.list.getActivity(), string, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSuccess(TopicPageInfo topicPageInfo) {
        if (this.list.isAdded()) {
            if (!this.list.category.equals(this.topic)) {
                this.list.LOG.info("Topic Name = " + this.list.category + " listener topic name = " + this.topic);
            } else {
                this.list.loading = false;
                this.list.listView.finishRefresh();
                // An empty reply on an empty list ends in the error state. On a non-empty list,
                // the existing articles stay, a no-more toast is shown, and the code goes on to
                // record the sync cursor.
                if (topicPageInfo == null || topicPageInfo.getItems() == null || topicPageInfo.getItems().size() == 0) {
                    if (this.list.articles.size() == 0) {
                        this.list.showState(LoadState.ERROR);
                        this.list.listView.setVisibility(View.GONE);
                        return;
                    }
                    this.list.listView.setVisibility(View.VISIBLE);
                    ToastUtil.makeText(this.list.getActivity(), this.list.getString(R.string.no_more_article), Toast.LENGTH_SHORT).show();
                }
                this.list.showState(LoadState.SUCCESS);
                this.list.listView.setVisibility(View.VISIBLE);
                // Nothing more to merge without a page
                if (topicPageInfo == null || topicPageInfo.getItems() == null) {
                    return;
                }
                SyncInfo syncInfo = topicPageInfo.getSyncInfo();
                // newestId takes the latest cursor from the sync info of any non-null page, even
                // an empty one.
                this.list.newestId = syncInfo.getLatestCursor();
                this.list.LOG.info("mStopCursor = " + this.list.newestId);
                this.list.LOG.info("mStartCursor = " + this.list.oldestId);
                // A page at least pageSize long replaces the list instead of merging. With
                // pageSize 20, a 20-item reply clears 50 old articles, sets oldestId from the
                // reply and leaves just those 20. A 5-item reply keeps the 50, leaves oldestId
                // alone and puts the 5 in front.
                if (topicPageInfo.getItems().size() >= this.list.pageSize) {
                    this.list.articles.clear();
                }
                // oldestId is set only when the list was cleared or was already empty, so
                // load-more then continues after this page.
                if (this.list.articles.isEmpty()) {
                    this.list.oldestId = topicPageInfo.getNextCursor();
                }
                this.list.removeDuplicates(topicPageInfo.getItems());
                // Items are inserted at index 0 after passing through removeDuplicates.
                this.list.articles.addAll(0, topicPageInfo.getItems());
                this.list.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onResult(Object obj) {
        onSuccess((TopicPageInfo) obj);
    }
}
