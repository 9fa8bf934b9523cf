package com.yr.reader.rss;

import com.yr.g.api.ApiListener;

final class RssReloadCallback implements ApiListener {
    final RssConfigManager owner;

    RssReloadCallback(RssConfigManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onError(int code) {
        RssConfigManager.notifyUpdateState(owner, UpdateState.UPDATE_FAILED);
    }

    @Override
    public final void onSuccess(Object data) {
        // Applies owner.rssData; the data argument of this callback is never read.
        owner.applyData(owner.rssData);
        RssConfigManager.clearUpdateRequest(owner);
        // The list is saved after the request is cleared and before success is reported.
        RssConfigManager.saveConfigData(owner, owner.listData.toJsonWithSuffix().toString());
        RssConfigManager.notifyUpdateState(owner, UpdateState.UPDATE_SUCCESS);
        owner.notifyObservers(owner.snapshot());
    }
}
