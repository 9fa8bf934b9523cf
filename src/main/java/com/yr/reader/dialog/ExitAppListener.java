/*
 * Dialog callback whose confirm action closes every open activity through BaseActivity.finishAll
 * and does nothing else.
 */
package com.yr.reader.dialog;

import com.yr.activity.BaseActivity;
import com.yr.view.dialog.DialogCallback;

final class ExitAppListener implements DialogCallback {
	final ForceUpdateListener owner;

	ExitAppListener(ForceUpdateListener owner) {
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
