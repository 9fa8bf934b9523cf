/*
 * Completes a pending RSS list update on the config manager. On success it saves the pending
 * list's JSON, installs that list as current, clears the pending slot, reports success and
 * notifies observers. On error it drops the pending list and reports failure. The pending list
 * must be set before the response arrives, because the success path reads it.
 */
package com.yr.reader.rss;

import com.yr.g.api.ApiListener;

final class RssUpdateCallback implements ApiListener {
    final RssConfigManager owner;

    RssUpdateCallback(RssConfigManager manager) {
        this.owner = manager;
    }

    private synchronized void onRssUpdateSuccess() {
        owner.logger.info("rawData = " + owner.pendingList.toJsonWithSuffix().toString());
        owner.saveRssList(owner.pendingList.toJsonWithSuffix().toString());
        owner.setRssList(owner.pendingList);
        owner.pendingList = null;
        owner.notifyUpdateState(UpdateState.UPDATE_SUCCESS);
        owner.notifyObservers(owner.getRssList());
    }

    @Override
    public final synchronized void onError(int code) {
        owner.logger.info("mUpdateRssListRequest onApiError " + code);
        owner.pendingList = null;
        owner.notifyUpdateState(UpdateState.UPDATE_FAILED);
    }

    @Override
    public final void onSuccess(Object data) {
        onRssUpdateSuccess();
    }
}
