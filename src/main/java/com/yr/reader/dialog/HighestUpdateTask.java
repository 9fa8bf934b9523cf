/*
 * Builds and shows, on the UI thread, the highest-priority new-version dialog posted by
 * UpdateDialogs.showDownloadDialog. Its download button goes to DownloadConfirmListener, and its
 * later button to ForceUpdateListener, which raises a second dialog instead of just closing.
 */
package com.yr.reader.dialog;

import android.app.Activity;

import com.yr.reader.R;
import com.yr.util.StringUtils;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.DialogPriority;
import com.yr.view.dialog.MessageDialog;

final class HighestUpdateTask implements Runnable {
	final Activity activity;
	final String message;
	final String downloadUrl;

	HighestUpdateTask(Activity activity, String message, String downloadUrl) {
		this.activity = activity;
		this.message = message;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void run() {
		MessageDialog dlg = null;
		// Shows nothing when the activity is null or the message or download url is empty.
		if (activity == null || StringUtils.isEmpty(message) || StringUtils.isEmpty(downloadUrl)) {
			return;
		}

		dlg = DialogFactory.createMessageDialogWithPriority(activity, activity.getString(R.string.newer_version), message,
				activity.getString(R.string.download), activity.getString(R.string.later), DialogPriority.HIGHEST);

		// 强制立即更新监听
		dlg.setPositiveListener(new DownloadConfirmListener(activity, downloadUrl));
		dlg.setNegativeListener(new ForceUpdateListener(activity, downloadUrl));
		dlg.show();
	}
}
