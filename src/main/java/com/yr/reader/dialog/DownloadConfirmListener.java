/*
 * Handles the download button of the highest-priority update dialog: it starts the update service
 * for the stored url, then calls BaseActivity.finishAll.
 */
package com.yr.reader.dialog;

import android.app.Activity;

import com.yr.activity.BaseActivity;
import com.yr.reader.update.UpdateManager;
import com.yr.view.dialog.DialogCallback;

final class DownloadConfirmListener implements DialogCallback {
	final Activity activity;
	final String url;

	DownloadConfirmListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onConfirm() {
		UpdateManager.startUpdateService(activity, url, true);
		BaseActivity.finishAll();
	}
}
