/*
 * Checks for a newer app version. checkForUpdate sends a CheckVersionRequest with this object as
 * its ApiListener; onSuccess turns the returned state into an UpdateState for the listener, while
 * errors and empty results report onCheckFailed. The returned fields are read as update data: mode
 * as the latest version code, flag as the required marker, description as the download URI and
 * label as the description text. getUpdateUrl, getUpdateDescription and startUpdateIfNeeded read
 * that stored result, so they need a successful check first.
 */
package com.yr.reader.update;

import android.content.Context;
import android.content.Intent;

import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.util.StringUtils;
import com.yr.reader.api.CheckVersionRequest;
import com.yr.reader.rss.data.RssDisplayState;
import com.yr.reader.rss.data.RssStateHolder;
import com.yr.reader.setting.UpdateVersionService;

public final class UpdateManager implements ApiListener {
	// Data //////////////////////////////////////////////////
	private static Logger LOG = new Logger("UpdateManager");

	private UpdateListener listener;
	private UpdateState updateState;
	private RssDisplayState updateInfo;
	private int currentVersionCode;

	public UpdateManager(Context context, UpdateListener listener) {
		this.listener = listener;
		// The installed version code is read once, at construction.
		currentVersionCode = StringUtils.getVersionCode(context);
	}

	public static void startUpdateService(Context context, String uri, boolean updateRequired) {
		// A null context or empty URI starts nothing.
		if (context == null || StringUtils.isEmpty(uri))
			return;
		Intent intent = new Intent(context, UpdateVersionService.class);
		intent.putExtra("com.updateversionservice.isupdaterequired", updateRequired);
		intent.putExtra("com.updateversionservice.url", uri);
		LOG.info("about to start UpdateVersionService:" + uri);
		context.startService(intent);
	}

	public final void checkForUpdate() {
		CheckVersionRequest request = new CheckVersionRequest(this);
		request.request(null);
	}

	@Override
	public final void onError(int errorCode) {
		listener.onCheckFailed();
	}

	public final void startUpdateIfNeeded(Context context) {
		// Example: installed 12 and server 15 start the download service; server 12 or lower does
		// nothing.
		if (currentVersionCode < updateInfo.getMode()) {
			startUpdateService(context, updateInfo.getDescription(), updateInfo.isFlag());
		}
	}

	@Override
	public final void onSuccess(Object data) {
		// The response data must be an RssStateHolder.
		updateInfo = ((RssStateHolder) data).getState();

		if (updateInfo == null) {
			listener.onCheckFailed();
			return;
		}

		// The required flag wins over the version comparison, even when the installed version is
		// already newer.
		if (updateInfo.isFlag()) {
			updateState = UpdateState.UPDATE_REQUIRED;
		} else {
			if (currentVersionCode < updateInfo.getMode()) {
				updateState = UpdateState.UPDATABLE;
			} else {
				updateState = UpdateState.NOT_UPDATABLE;
			}
		}
		LOG.debug("onApiCompleted! update state:" + updateState + "-uri:" + updateInfo.getDescription()
				+ "-version code:" + updateInfo.getMode());
		listener.onStateResolved(updateState);
	}

	public final String getUpdateUrl() {
		return updateInfo.getDescription();
	}

	public final String getUpdateDescription() {
		return updateInfo.getLabel();
	}

}
