/*
 * Adds a selected topic to the config manager's RSS list once the request succeeds. It appends a
 * topic node from the response, sets the list title to the selection's name, reports success,
 * marks the manager changed, saves the list JSON and notifies observers. setChanged must come
 * before notifyObservers, or no observer is called. Errors only report failure.
 */
package com.yr.reader.rss;

import com.yr.g.api.ApiListener;
import com.yr.reader.rss.data.RssDataNode;
import com.yr.reader.rss.data.RssDataType;
import com.yr.reader.rss.data.RssSelectionData;

final class TopicAddCallback implements ApiListener {
    final RssConfigManager owner;

    TopicAddCallback(RssConfigManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onError(int code) {
        owner.notifyUpdateState(UpdateState.UPDATE_FAILED);
    }

    @Override
    public final void onSuccess(Object data) {
        RssSelectionData selData = (RssSelectionData) data;
        owner.rssList.getItems().add(new RssDataNode(selData.getTopic(), RssDataType.RssDataTopicType));
        owner.rssList.setTitle(selData.getName());
        owner.notifyUpdateState(UpdateState.UPDATE_SUCCESS);
        owner.setChanged();
        owner.saveRssList(owner.rssList.toJsonWithSuffix().toString());
        owner.notifyObservers(owner.getRssList());
    }
}
