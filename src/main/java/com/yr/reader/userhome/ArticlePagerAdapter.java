/*
 * Builds one ArticleContentFragment per pager page from the static ArticleActivity.sharedArticles
 * list, which ArticleItemClickListener fills before the activity starts. The page count follows
 * the list size, and a null list gives zero pages.
 */
package com.yr.reader.userhome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yr.reader.rss.BookEntry;

final class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    final ArticleActivity activity;

    public ArticlePagerAdapter(ArticleActivity articleActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = articleActivity;
    }

    @Override
    public final int getCount() {
        return ArticleActivity.sharedArticles == null ? 0 : ArticleActivity.sharedArticles.size();
    }

    @Override
    public final Fragment getItem(int i) {
        ArticleContentFragment articleContentFragment = new ArticleContentFragment();
        if (ArticleActivity.sharedArticles != null) {
            // An index outside 0 to size - 1 is logged and still returns a fragment, with no time,
            // id or content set. An index in range sets the time to rank seconds times 1000, so
            // rank "60" gives 60000 ms.
            if (ArticleActivity.sharedArticles.size() <= i || i < 0) {
                this.activity.logger.error("Init fragment error position = " + Integer.toString(i));
            } else {
                // getRank (seconds) must parse as a long, or NumberFormatException is thrown here.
                articleContentFragment.setTime(Long.parseLong(((BookEntry) ArticleActivity.sharedArticles.get(i)).getRank()) * 1000L);
                articleContentFragment.setTimeId(((BookEntry) ArticleActivity.sharedArticles.get(i)).getId());
                articleContentFragment.setContent(((BookEntry) ArticleActivity.sharedArticles.get(i)).getContent());
            }
        }
        return articleContentFragment;
    }
}
