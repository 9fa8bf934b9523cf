/*
 * Runs when the first highest-priority update dialog is declined, and shows a second
 * HIGHEST-priority dialog with the important-update texts.
 */
package com.yr.reader.dialog;

import android.app.Activity;

import com.yr.reader.R;
import com.yr.view.dialog.DialogCallback;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.DialogPriority;
import com.yr.view.dialog.MessageDialog;

final class ForceUpdateListener implements DialogCallback {
	final Activity activity;
	final String url;

	ForceUpdateListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onConfirm() {
		MessageDialog dlg = DialogFactory.createMessageDialogWithPriority(activity, activity.getString(R.string.update_important_tip),
				activity.getString(R.string.update_important_description), activity.getString(R.string.update_important_positive),
				activity.getString(R.string.update_important_negative), DialogPriority.HIGHEST);

		// Both buttons' listeners read activity and url from this object. The download button
		// starts the update, and the other button gets ExitAppListener.
		dlg.setPositiveListener(new DownloadNowListener(this));
		dlg.setNegativeListener(new ExitAppListener(this));
		dlg.show();
	}
}
