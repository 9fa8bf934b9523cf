/*
 * Shows the optional new-version dialog at MEDIUM priority on the UI thread, posted by
 * UpdateDialogs.showUpdateDialog. Unlike the highest-priority path, the button actions are
 * whatever listeners the caller passed in.
 */
package com.yr.reader.dialog;

import com.yr.activity.BaseActivity;
import com.yr.reader.R;
import com.yr.util.StringUtils;
import com.yr.view.dialog.DialogCallback;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.DialogPriority;
import com.yr.view.dialog.MessageDialog;

final class MediumUpdateTask implements Runnable {
	final BaseActivity activity;
	final String message;
	final String downloadUrl;
	final DialogCallback confirmListener;
	final DialogCallback cancelListener;

	MediumUpdateTask(BaseActivity activity, String message, String downloadUrl, DialogCallback confirmListener, DialogCallback cancelListener) {
		this.activity = activity;
		this.message = message;
		this.downloadUrl = downloadUrl;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	@Override
	public final void run() {
		MessageDialog dlg = null;
		// A null activity or an empty message or url means no dialog is shown, so neither listener
		// is called from here.
		if (activity == null || StringUtils.isEmpty(message) || StringUtils.isEmpty(downloadUrl)) {
			return;
		}
		dlg = DialogFactory.createMessageDialogWithPriority(activity, activity.getString(R.string.newer_version), message,
				activity.getString(R.string.download), activity.getString(R.string.later), DialogPriority.MEDIUM);

		// The later button maps to cancelListener and the download button to confirmListener.
		dlg.setNegativeListener(cancelListener);
		dlg.setPositiveListener(confirmListener);
		dlg.show();
	}
}
