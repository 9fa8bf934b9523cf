/*
 * Timed list fetch: signed-in users get a fetch with no extra request data, while anonymous users
 * only repost the check for ten minutes later.
 */
package com.yr.reader.rss;

final class RssFetchRunnable implements Runnable {
	
	final RssConfigManager owner;
	
	RssFetchRunnable(RssConfigManager owner) {
		this.owner = owner;
	}

	public final void run() {
		if (!UserInfoModel.getInstance().isAnonymous()) {
			owner.setState(ViewState.STATE_FETCHING_DATA);
			owner.getRssListRequest.request(null);
		} else {
			owner.scheduleRefresh(10 * 60 * 1000);
		}
	}
	
}
