/*
 * Receives the result of a version check and reports it. The progress dialog dismissal and the
 * toasts go through runOnUiThread, and the resolved state chooses between a forced download
 * dialog, an optional update dialog and a no-newer-version toast.
 */
package com.yr.reader.setting;

import android.app.Dialog;

import com.yr.reader.dialog.UpdateDialogs;
import com.yr.reader.update.UpdateListener;
import com.yr.reader.update.UpdateState;

final class CheckUpdateCallback implements UpdateListener {

  final Dialog dialog;
  
  final SettingActivity activity;
  
  CheckUpdateCallback(final SettingActivity activity, final Dialog dialog) {
    super();
    this.activity = activity;
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see com.yr.reader.update.UpdateListener#onCheckFailed()
   */
  @Override
  public final void onCheckFailed () {
    // On failure the dialog is dismissed, the version item is re-enabled and a failure toast is
    // shown, all on the UI thread.
    this.activity.runOnUiThread(new UpdateFailedRunnable(this));
  }

  /* (non-Javadoc)
   * @see com.yr.reader.update.UpdateListener#onStateResolved(com.yr.reader.update.UpdateState)
   */
  @Override
  public final void onStateResolved (final UpdateState state) {
    // For every resolved state, the dismissal is posted before any dialog below is shown.
    this.activity.runOnUiThread(new UpdateDismissRunnable(this));
    if (state == UpdateState.UPDATE_REQUIRED) {
      UpdateDialogs.showDownloadDialog(this.activity, this.activity.versionChecker.getUpdateDescription(), 
          this.activity.versionChecker.getUpdateUrl());
    } else if (state == UpdateState.UPDATABLE) {
      // Confirming this dialog runs UpdateConfirmListener, which starts the update.
      UpdateDialogs.showUpdateDialog(this.activity, this.activity.versionChecker.getUpdateDescription(), 
          this.activity.versionChecker.getUpdateUrl(), new UpdateConfirmListener(this), null);
    } else {
      // Any other state, including null, counts as no newer version.
      this.activity.runOnUiThread(new NoNewerVersionRunnable(this));
    }
  }

}
