/*
 * On confirmation, shows a progress dialog and starts ClearCacheTask, which dismisses that dialog
 * when it finishes.
 */
package com.yr.reader.setting;

import android.app.Dialog;

import com.yr.view.dialog.DialogCallback;
import com.yr.view.dialog.DialogFactory;

final class ClearOfflineCacheClickListener implements DialogCallback {

  final SettingActivity activity;
  
  ClearOfflineCacheClickListener(final SettingActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see com.yr.view.dialog.DialogCallback#onConfirm()
   */
  @Override
  public final void onConfirm () {
    final Dialog dialog = DialogFactory.createProgressDialog(this.activity, "");
    dialog.show();
    // A new task is created for each confirmation because an AsyncTask instance can be executed
    // only once.
    new ClearCacheTask(this, dialog).execute();
  }

}
