/*
 * Back-arrow click handler that calls the activity's onBackPressed, so an open share popup is
 * dismissed before the activity closes.
 */
package com.yr.reader.userhome;

import android.view.View;

final class ArticleBackClickListener implements View.OnClickListener {

    final ArticleActivity activity;

    ArticleBackClickListener(ArticleActivity articleActivity) {
        activity = articleActivity;
    }

    public final void onClick(View view) {
        activity.onBackPressed();
    }

}
