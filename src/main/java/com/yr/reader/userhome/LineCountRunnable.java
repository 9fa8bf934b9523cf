/*
 * Shows an article row's snippet when its title takes fewer than two lines.
 */
package com.yr.reader.userhome;

import android.view.View;

final class LineCountRunnable implements Runnable {

    final ArticleList list;
    public ViewHolder holder;
    public int position;

    public LineCountRunnable(ArticleList articleList, ViewHolder viewHolder, int index) {
        position = -1;
        holder = null;
        list = articleList;
        holder = viewHolder;
        position = index;
    }

    public final void run() {
        // The position must still index a live article. For example, position 5 is skipped when
        // the list holds 5 articles.
        if (position >= 0 && position + 1 <= list.articles.size()) {
            if (holder != null) {
                if (holder.titleView.getLineCount() < 2)
                    holder.snippetView.setVisibility(View.VISIBLE);
            }
        }
    }

}
