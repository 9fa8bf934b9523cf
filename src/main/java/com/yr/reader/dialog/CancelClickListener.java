/*
 * Forwards the offline download dialog's cancel-button click to its listener with which 0; with no
 * listener, nothing happens.
 */
package com.yr.reader.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final OfflineDownloadDialog owner;

	CancelClickListener(OfflineDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.clickListener != null) {
			owner.clickListener.onClick(owner, 0);
		}
	}
}
