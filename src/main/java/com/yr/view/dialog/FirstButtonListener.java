package com.yr.view.dialog;

import android.view.View;

final class FirstButtonListener implements View.OnClickListener {
	final MessageDialog dialog;

	FirstButtonListener(MessageDialog paramMessageDialog) {
		this.dialog = paramMessageDialog;
	}

	@Override
	public final void onClick(View paramView) {
		// The dialog is dismissed before the callback runs. This clears the current-dialog slot,
		// so a dialog opened from the callback is not blocked by this one.
		this.dialog.dismiss();
		if (this.dialog.positiveListener != null) {
			this.dialog.positiveListener.onConfirm();
		}
	}
}
