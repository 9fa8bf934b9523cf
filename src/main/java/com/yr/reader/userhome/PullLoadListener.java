/*
 * Starts a load-more request on the article list when the pull-to-refresh list asks for more.
 */
package com.yr.reader.userhome;

import com.yr.pulltorefresh.library.OnLoadMoreListener;

final class PullLoadListener implements OnLoadMoreListener {
    final ArticleList list;

    PullLoadListener(ArticleList articleList) {
        this.list = articleList;
    }

    @Override
    public final void onLoadMore() {
        // Passes 2 and 3, where pull-down refresh and retry pass 1 and 2.
        this.list.loadPage(2, 3);
    }
}
