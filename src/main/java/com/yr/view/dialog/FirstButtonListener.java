/*
 * Positive-button handler for MessageDialog that dismisses the dialog, then runs its positive
 * callback when one is set.
 */
package com.yr.view.dialog;

import android.view.View;

final class FirstButtonListener implements View.OnClickListener {
	final MessageDialog dialog;

	FirstButtonListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		if (this.dialog.positiveListener != null) {
			this.dialog.positiveListener.onConfirm();
		}
	}
}
