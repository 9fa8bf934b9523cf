/*
 * When the update dialog is confirmed, asks the settings activity's version checker to start the
 * update with that activity as the context.
 */
package com.yr.reader.setting;

import com.yr.view.dialog.DialogCallback;

final class UpdateConfirmListener implements DialogCallback {

  private final CheckUpdateCallback callback;
  
  UpdateConfirmListener(final CheckUpdateCallback callback) {
    super();
    this.callback = callback;
  }

  /* (non-Javadoc)
   * @see com.yr.view.dialog.DialogCallback#onConfirm()
   */
  @Override
  public final void onConfirm () {
    this.callback.activity.versionChecker.startUpdateIfNeeded(this.callback.activity);
  }

}
