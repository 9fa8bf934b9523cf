package com.yr.reader.userhome;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Keeps currentIndex in step with the pager. The scroll callbacks only log.
 */
final class PageChangeListener implements OnPageChangeListener {
    final ArticleActivity activity;

    PageChangeListener(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        this.activity.logger.debug("onPageScrollStateChanged, arg0: " + i);
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        this.activity.logger.debug("onPageScrolled, position: " + i + "positionOffset: " + f + "positionOffsetPixels: " + i2);
    }

    @Override
    public final void onPageSelected(int i) {
        this.activity.logger.debug("onPageSelected, arg0: " + i);
        // Set before loadArticle runs. The collect and uncollect runnables and CollectStatusTask
        // read currentIndex to find the shown article.
        this.activity.currentIndex = i;
        this.activity.loadArticle();
    }
}
