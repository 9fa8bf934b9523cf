/*
 * Click handler for a progress dialog's cancel control that cancels the dialog it was built with.
 */
package com.yr.view.dialog;

import android.view.View;

final class ProgressCancelListener implements View.OnClickListener {
	/**
	 * Set once at construction; the handler acts only on this dialog.
	 */
	final ProgressDialog dialog;

	ProgressCancelListener(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// cancel() rather than dismiss(), so any cancel listener fires, as on the timeout.
		this.dialog.cancel();
	}
}
