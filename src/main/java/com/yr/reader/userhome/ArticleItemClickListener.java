/*
 * Opens the article pager from the article list and gives ArticleActivity a copy of the tapped
 * article plus every article after it.
 */
package com.yr.reader.userhome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedList;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final ArticleList list;

    ArticleItemClickListener(ArticleList articleList) {
        this.list = articleList;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(this.list.getActivity(), ArticleActivity.class);
        // The click position is taken as one past the article index. A tap at position 3 copies
        // articles 2 through the end into a new LinkedList. That list is set before startActivity
        // so the pager can read it.
        ArticleActivity.setArticles(new LinkedList(this.list.articles.subList(i - 1, this.list.articles.size())));
        this.list.startActivity(intent);
    }
}
