/*
 * Tracks the article pager's page. The two scroll callbacks only log, while a selected page
 * becomes ArticleActivity.currentIndex and triggers loadArticle.
 */
package com.yr.reader.userhome;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageChangeListener implements OnPageChangeListener {
    final ArticleActivity activity;

    PageChangeListener(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.activity.logger.debug("onPageScrollStateChanged, arg0: " + state);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.activity.logger.debug("onPageScrolled, position: " + position + "positionOffset: " + positionOffset + "positionOffsetPixels: " + positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.logger.debug("onPageSelected, arg0: " + position);
        // Set before loadArticle runs, so that call sees the new page. CollectStatusTask and the
        // uncollect path also read this index to pick the article.
        this.activity.currentIndex = position;
        this.activity.loadArticle();
    }
}
