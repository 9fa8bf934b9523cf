package com.yr.reader.dialog;

import com.yr.activity.BaseActivity;
import com.yr.view.dialog.DialogCallback;

final class DismissListener implements DialogCallback {
	final ForceUpdateListener owner;

	DismissListener(ForceUpdateListener owner) {
		this.owner = owner;
	}

	/**
	 * Declining the second prompt closes every activity without downloading.
	 */
	@Override
	public final void onConfirm() {
		BaseActivity.finishAll();
	}
}
