/*
 * Handles the result of the subscription-list fetch for its owning manager. On success it caches
 * the raw data, stores and publishes the list, and schedules the next fetch in ten minutes. On
 * error it schedules a quick retry while the network is up.
 */
package com.yr.reader.rss;

import com.yr.net.NetworkUtil;
import com.yr.g.api.ApiListener;
import com.yr.g.api.ApiResponse;
import com.yr.reader.rss.data.RssListData;

final class GetRssListCallback implements ApiListener {
	
	final RssConfigManager owner;
	
	GetRssListCallback(RssConfigManager owner) {
		this.owner = owner;
	}

	/**
	 * Order matters: the list must be stored before the merge check, which reads the owner's held
	 * list and its suffix.
	 */
	private synchronized void handleRssList(ApiResponse response) {
		RssListData rssList = (RssListData) response;
		owner.saveRssList(rssList.getTag());
		owner.setRssList(rssList);
		owner.checkIfNeedMergeRssList();
		owner.notifyObservers(owner.getRssList());
		owner.scheduleRefresh(10 * 60 * 1000);
		owner.resetRetryCount();
	}

	@Override
	public final synchronized void onError(int code) {
		owner.logger.debug("mGetRssListRequest onApiError " + owner.retryCount);
		owner.setState(ViewState.STATE_ERROR);
		// Post-increment: a retry is scheduled only while the count before this error is 0 to 5,
		// so at most six ten-second retries. When offline, the count is reset and nothing is
		// scheduled from here.
		if (owner.retryCount++ < 6) {
			if (NetworkUtil.isNetworkAvailable()) {
				owner.scheduleRefresh(10 * 1000);
			} else {
				owner.resetRetryCount();
			}
		}
	}

	public final void onSuccess(Object response) {
		handleRssList((ApiResponse)response);
	}
	
}
