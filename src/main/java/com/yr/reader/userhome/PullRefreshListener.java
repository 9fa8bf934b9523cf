/*
 * Starts a refresh of the article list when the user pulls the list down, logging the pull first.
 */
package com.yr.reader.userhome;

import com.yr.pulltorefresh.library.OnPullRefreshListener;

final class PullRefreshListener implements OnPullRefreshListener {
    final ArticleList list;

    PullRefreshListener(ArticleList articleList) {
        this.list = articleList;
    }

    @Override
    public final void onPullRefresh() {
        this.list.LOG.debug("onPullStartToRefresh");
        // Same arguments as RetryClickListener.
        this.list.loadPage(1, 2);
    }
}
