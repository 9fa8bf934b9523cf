/*
 * Handles a row pick in the picture mode dialog. It reads the mode from the shared adapter and
 * writes it through the parent's OfflineSettingManager.
 */
package com.yr.reader.setting;

import android.content.DialogInterface;

import com.yr.list.CheckedAdapter;
import com.yr.reader.rss.OfflineMode;

final class PictureModeDialogListener implements DialogInterface.OnClickListener {

  final PictureModeClickListener parent;
  
  final CheckedAdapter modes;
  
  PictureModeDialogListener(final PictureModeClickListener parent, 
      final CheckedAdapter modes) {
    super();
    this.parent = parent;
    this.modes = modes;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public final void onClick (final DialogInterface dialog, final int which) {
    // which is the row index into the mode adapter.
    OfflineMode mode = (OfflineMode) this.modes.getItemAt(which);
    // Only a new picture mode is saved and marks the screen changed. Every pick closes the dialog
    // and refreshes.
    if (!this.parent.offlineSetting.getPictureMode().equals(mode)) {
      this.parent.offlineSetting.setPictureMode(mode);
      // Saved before refreshSettings below, so the screen is redrawn from the updated manager.
      this.parent.offlineSetting.save();
      this.parent.activity.changed = true;
    }
    dialog.dismiss();
    // Runs even when the same mode was picked, so the screen always redraws after the dialog
    // closes.
    this.parent.activity.refreshSettings(this.parent.offlineSetting);
  }

}
