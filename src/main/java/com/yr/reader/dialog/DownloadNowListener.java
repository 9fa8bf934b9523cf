/*
 * Download button of the second forced-update dialog: it starts the update service with the owning
 * ForceUpdateListener's activity and url, then calls BaseActivity.finishAll.
 */
package com.yr.reader.dialog;

import com.yr.activity.BaseActivity;
import com.yr.reader.update.UpdateManager;
import com.yr.view.dialog.DialogCallback;

final class DownloadNowListener implements DialogCallback {
	final ForceUpdateListener owner;

	DownloadNowListener(ForceUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {
		UpdateManager.startUpdateService(owner.activity, owner.url, true);
		BaseActivity.finishAll();
	}
}
