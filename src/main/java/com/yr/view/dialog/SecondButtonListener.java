/*
 * Negative-button handler for MessageDialog that dismisses the dialog, then runs its negative
 * callback when one is set.
 */
package com.yr.view.dialog;

import android.view.View;

final class SecondButtonListener implements View.OnClickListener {
	final MessageDialog dialog;

	SecondButtonListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		if (this.dialog.negativeListener != null) {
			this.dialog.negativeListener.onConfirm();
		}
	}
}
