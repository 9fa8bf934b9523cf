/*
 * Timeout runnable for ProgressDialog that cancels the dialog only if it is still showing when the
 * delay ends, so a dialog dismissed earlier is left alone.
 */
package com.yr.view.dialog;

import com.yr.log.Logger;

final class ProgressDismissTask implements Runnable {
	final ProgressDialog dialog;

	ProgressDismissTask(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		Logger.info("dialog factory progress", "in post delay!");
		if (this.dialog.isShowing()) {
			Logger.info("dialog factory progress",
					"in post delay, about to cancel!");
			this.dialog.cancel();
			Logger.info("dialog factory progress", "in post delay, canceled!");
		}
	}
}
