/*
 * Handles bind-list responses for the bind-state model by writing its shared fields directly. A
 * success that carries a list holder replaces the model's list, and notifies observers only when
 * the list differs, then resets the retry counter. An error clears the once listener and, if the
 * network is up, schedules another refresh ten seconds later.
 */
package com.yr.reader.rss;

import com.yr.g.api.ApiListener;
import com.yr.g.api.ApiResponse;
import com.yr.net.NetworkUtil;
import com.yr.reader.rss.data.RssListHolder;

final class BindStateCallback implements ApiListener {
    final BindStateModel owner;

    BindStateCallback(BindStateModel model) {
        this.owner = model;
    }

    @Override
    public final void onError(int code) {
        if (owner.onceListener != null) {
            owner.onceListener = null;
        }
        int i = owner.retryCount;
        owner.retryCount = i + 1;
        // The counter is read before it is incremented, so values 0 to 5 retry: at most six
        // retries in a row. Going offline resets the counter to 0 without retrying.
        if (i < 6) {
            if (NetworkUtil.isNetworkAvailable(owner.context)) {
                BindStateModel.scheduleRetry(owner);
            } else {
                owner.retryCount = 0;
            }
        }
    }

    @Override
    public final void onSuccess(Object data) {
        ApiResponse response = (ApiResponse) data;
        if (response instanceof RssListHolder) {
            if (!BindStateModel.listEquals(owner.bindList, ((RssListHolder) response).getItems())) {
                owner.bindList = ((RssListHolder) response).getItems();
                owner.notifyDataChanged();
            }
            if (owner.onceListener != null) {
                owner.onceListener = null;
            }
            owner.retryCount = 0;
        }
    }
}
