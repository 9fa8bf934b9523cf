/*
 * Receives the reply to a collect request started from the article screen. A zero response code
 * marks the article collected, switches to the collected icon and shows a success toast. It also
 * saves the collect flag to the local cache on a new thread through CollectRunnable. An error, or
 * any other code, only ends the busy state and shows the failure toast.
 */
package com.yr.reader.userhome;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.yr.g.api.ApiListener;
import com.yr.g.api.ApiResponse;
import com.yr.reader.R;
import com.yr.view.ToastUtil;

/**
 * Handles the result of a collect request from the article screen. Every path first clears the
 * busy state through setLoading(false).
 */
final class CollectCallback implements ApiListener {
    final CollectClickListener owner;
    final int index;

    CollectCallback(CollectClickListener collectClickListener) {
        this.owner = collectClickListener;
        // Captured when the callback is built. The cache write therefore targets the page shown at
        // tap time, even if the user has swiped since.
        this.index = collectClickListener.activity.currentIndex;
    }

    @Override
    public final void onError(int i) {
        ToastUtil.makeText(this.owner.activity, this.owner.activity.getString(R.string.collect_fail), Toast.LENGTH_SHORT).show();
        this.owner.activity.setLoading(false);
    }

    @Override
    public final void onSuccess(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        this.owner.activity.setLoading(false);
        // Any nonzero code leaves collected and the icon as they were.
        if (apiResponse.getCode() == 0) {
            this.owner.activity.collected = true;
            new Thread(new CollectRunnable(this)).start();
            ToastUtil.makeText(this.owner.activity, this.owner.activity.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
            this.owner.activity.collectButton.setImageBitmap(BitmapFactory.decodeResource(this.owner.activity.getResources(), R.drawable.collected_icon));
            return;
        }
        ToastUtil.makeText(this.owner.activity, this.owner.activity.getString(R.string.collect_fail), Toast.LENGTH_SHORT).show();
    }
}
