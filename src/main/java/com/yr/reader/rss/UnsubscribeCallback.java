/*
 * Finishes an RSS list update for RssConfigManager. Failure only reports UPDATE_FAILED and leaves
 * pendingList in place. Success commits pendingList as the list, clears it, saves it and tells
 * observers.
 */
package com.yr.reader.rss;

import com.yr.g.api.ApiListener;

final class UnsubscribeCallback implements ApiListener {
    final RssConfigManager owner;

    UnsubscribeCallback(RssConfigManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onError(int code) {
        owner.notifyUpdateState(UpdateState.UPDATE_FAILED);
    }

    @Override
    public final void onSuccess(Object data) {
        // Applies owner.pendingList; the data argument of this callback is never read.
        owner.setRssList(owner.pendingList);
        owner.pendingList = null;
        // The list is saved after the request is cleared and before success is reported.
        owner.saveRssList(owner.rssList.toJsonWithSuffix().toString());
        owner.notifyUpdateState(UpdateState.UPDATE_SUCCESS);
        // Observers receive the list read back through getRssList after it was saved.
        owner.notifyObservers(owner.getRssList());
    }
}
