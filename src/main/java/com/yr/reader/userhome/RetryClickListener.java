/*
 * Retries the article list load from the error strip, with the same loadPage arguments as
 * pull-down refresh.
 */
package com.yr.reader.userhome;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ArticleList list;

    RetryClickListener(ArticleList articleList) {
        this.list = articleList;
    }

    @Override
    public final void onClick(View view) {
        this.list.loadPage(1, 2);
    }
}
