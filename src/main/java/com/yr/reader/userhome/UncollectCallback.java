/*
 * Receives the reply to an uncollect request. A zero code clears the collected flag, restores the
 * plain collect icon and shows a success toast. It also updates the local cache on a new thread
 * through UncollectRunnable. An error or any other code shows the failure toast and leaves the
 * state as it was.
 */
package com.yr.reader.userhome;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.yr.g.api.ApiListener;
import com.yr.g.api.ApiResponse;
import com.yr.reader.R;
import com.yr.view.ToastUtil;

/**
 * Handles the result of an uncollect request and mirrors CollectCallback. Every path clears the
 * busy state through setLoading(false) before any toast.
 */
final class UncollectCallback implements ApiListener {
    final CollectClickListener owner;

    UncollectCallback(CollectClickListener collectClickListener) {
        this.owner = collectClickListener;
    }

    @Override
    public final void onError(int i) {
        this.owner.activity.setLoading(false);
        ToastUtil.makeText(this.owner.activity, this.owner.activity.getString(R.string.uncollect_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        this.owner.activity.setLoading(false);
        if (apiResponse.getCode() == 0) {
            this.owner.activity.collected = false;
            // Unlike CollectCallback, no index is captured here. UncollectRunnable reads
            // activity.currentIndex when the thread runs.
            new Thread(new UncollectRunnable(this)).start();
            ToastUtil.makeText(this.owner.activity, this.owner.activity.getString(R.string.uncollect_success), Toast.LENGTH_SHORT).show();
            this.owner.activity.collectButton.setImageBitmap(BitmapFactory.decodeResource(this.owner.activity.getResources(), R.drawable.collect_icon));
            return;
        }
        ToastUtil.makeText(this.owner.activity, this.owner.activity.getString(R.string.uncollect_fail), Toast.LENGTH_SHORT).show();
    }
}
