package com.yr.reader.userhome;

/**
 * Runs updateWeiboIcons on the activity wherever this runnable is executed.
 */
final class LoadRunnable implements Runnable {
    final ArticleActivity activity;

    LoadRunnable(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void run() {
        this.activity.updateWeiboIcons();
    }
}
