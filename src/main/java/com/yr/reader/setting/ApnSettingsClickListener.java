/*
 * Dialog callback that, once the user confirms, opens the system APN settings screen through the
 * activity it was built with.
 */
package com.yr.reader.setting;

import android.content.Intent;
import android.provider.Settings;

import com.yr.view.dialog.DialogCallback;

final class ApnSettingsClickListener implements DialogCallback {

  final AddShareAccountActivity activity;
  
  ApnSettingsClickListener(final AddShareAccountActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see com.yr.view.dialog.DialogCallback#onConfirm()
   */
  @Override
  public final void onConfirm () {
    // The intent carries only an action string, so the platform picks the settings screen that
    // handles it.
    this.activity.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
  }

}
