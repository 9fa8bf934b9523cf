/*
 * Receives the reply to a forward request made from the share popup. It ends the busy state,
 * closes the popup on success and shows a result toast.
 */
package com.yr.reader.userhome;

import android.widget.Toast;

import com.yr.reader.R;
import com.yr.view.ToastUtil;
import com.yr.g.api.ApiListener;

/**
 * Handles the forward request result. Both paths clear the busy state through setLoading(false)
 * first.
 */
final class ForwardCallback implements ApiListener {
    final ArticleActivity activity;

    ForwardCallback(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public final void onError(int i) {
        this.activity.setLoading(false);
        // Error code 2006 closes the popup without a toast. Any other error code keeps the popup
        // open and shows the failure toast.
        if (i == 2006) {
            this.activity.weiboPopup.dismiss();
        } else {
            ToastUtil.makeText(this.activity, this.activity.getString(R.string.forward_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        this.activity.setLoading(false);
        this.activity.weiboPopup.dismiss();
        ToastUtil.makeText(this.activity, this.activity.getString(R.string.forward_success), Toast.LENGTH_SHORT).show();
    }
}
