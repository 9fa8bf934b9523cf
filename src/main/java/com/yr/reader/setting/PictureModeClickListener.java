/*
 * Opens a list dialog of every OfflineMode value with the current picture mode marked, placed at
 * the bottom of the screen. The pick is handled by PictureModeDialogListener, which gets this
 * listener (for the activity and the setting manager) and the same adapter.
 */
package com.yr.reader.setting;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.yr.util.AppContext;
import com.yr.list.CheckedAdapter;
import com.yr.reader.R;
import com.yr.reader.rss.OfflineMode;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.ListDialog;

final class PictureModeClickListener implements View.OnClickListener {

  final OfflineSettingActivity activity;

  final OfflineSettingManager offlineSetting;

  PictureModeClickListener(final OfflineSettingActivity activity,
      final OfflineSettingManager offlineSetting) {
    super();
    this.activity = activity;
    this.offlineSetting = offlineSetting;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick(View v) {
    // Same mode list and title as the article dialog, but this dialog sets the picture mode.
    final CheckedAdapter  modes = new CheckedAdapter(OfflineMode.values());
    // Marks the saved picture mode in the list, so the current value shows as checked.
    modes.setSelectedItem(this.offlineSetting.getPictureMode());
    final String title = AppContext.getContext().getString(
        R.string.offline_download_title);
    ListDialog dialog = DialogFactory.createListDialog(activity,
        title, modes, new PictureModeDialogListener(this, modes));
    dialog.show();
    // Gravity is set after show, placing the list at the bottom of the screen.
    Window window = dialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
  }

}
