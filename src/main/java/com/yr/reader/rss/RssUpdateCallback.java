package com.yr.reader.rss;

import com.yr.g.api.ApiListener;

final class RssUpdateCallback implements ApiListener {
    final RssConfigManager owner;

    RssUpdateCallback(RssConfigManager manager) {
        this.owner = manager;
    }

    /**
     * Synchronized on this callback, like onError, so a success and an error never run at the same
     * time.
     */
    private synchronized void onRssUpdateSuccess() {
        owner.logger.info("rawData = " + owner.rssData.getRawData());
        RssConfigManager.saveConfigData(owner, owner.rssData.getRawData());
        // The raw data is saved before it is applied, then the request is cleared before success
        // is reported.
        owner.applyData(owner.rssData);
        RssConfigManager.clearUpdateRequest(owner);
        RssConfigManager.notifyUpdateState(owner, UpdateState.UPDATE_SUCCESS);
        owner.notifyObservers(owner.snapshot());
    }

    @Override
    public final synchronized void onError(int code) {
        owner.logger.info("mUpdateRssListRequest onApiError " + code);
        // The request is cleared on failure too, before UPDATE_FAILED is reported.
        RssConfigManager.clearUpdateRequest(owner);
        RssConfigManager.notifyUpdateState(owner, UpdateState.UPDATE_FAILED);
    }

    @Override
    public final void onSuccess(Object data) {
        onRssUpdateSuccess();
    }
}
