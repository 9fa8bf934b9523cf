/*
 * Applies the article download mode picked in the dialog. It saves and flags the activity only on
 * a real change, then closes the dialog and refreshes the shown settings.
 */
package com.yr.reader.setting;

import android.content.DialogInterface;

import com.yr.list.CheckedAdapter;
import com.yr.reader.rss.OfflineMode;

final class DownloadModeDialogListener implements DialogInterface.OnClickListener {

  final DownloadModeClickListener parent;
  
  final CheckedAdapter modes;
  
  DownloadModeDialogListener(final DownloadModeClickListener parent,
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
    OfflineMode mode = (OfflineMode) modes.getItemAt(which);
    // Enum constants are singletons, so equals here works as an identity check; picking the
    // current mode skips the save.
    if (!this.parent.offlineSetting.getArticleMode().equals(mode)) {
      this.parent.offlineSetting.setArticleMode(mode);
      this.parent.activity.changed = true;
      this.parent.offlineSetting.save();
    }
    dialog.dismiss();
    // This runs on every pick, whether or not the mode changed.
    this.parent.activity.refreshSettings(this.parent.offlineSetting);
  }

}
