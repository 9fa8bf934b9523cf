/*
 * Runnable holding an ArticleActivity that calls its updateWeiboIcons when run; this class does no
 * thread switching of its own.
 */
package com.yr.reader.userhome;

/**
 * Runs updateWeiboIcons on the activity wherever this runnable is executed.
 */
final class WeiboIconUpdateRunnable implements Runnable {
    final ArticleActivity activity;

    WeiboIconUpdateRunnable(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void run() {
        this.activity.updateWeiboIcons();
    }
}
