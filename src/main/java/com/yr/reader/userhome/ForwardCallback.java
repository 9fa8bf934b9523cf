package com.yr.reader.userhome;

import com.yr.reader.R;
import com.yr.view.Toast2;
import com.yr.g.api.ApiListener;

/**
 * Handles the forward request result. Both paths clear the busy state through access$700 first.
 */
final class ForwardCallback implements ApiListener {
    final ArticleActivity activity;

    ForwardCallback(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void onError(int i) {
        ArticleActivity.access$700(this.activity, false);
        // Error 2006 only closes the popup, with no failure toast.
        if (i == 2006) {
            this.activity.weiboPopup.dismiss();
        } else {
            Toast2.makeText(this.activity, this.activity.getString(R.string.forward_fail), 0).show();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ArticleActivity.access$700(this.activity, false);
        this.activity.weiboPopup.dismiss();
        Toast2.makeText(this.activity, this.activity.getString(R.string.forward_success), 0).show();
    }
}
