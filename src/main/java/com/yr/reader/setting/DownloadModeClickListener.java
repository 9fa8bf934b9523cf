/*
 * Opens a single-choice dialog that lists every OfflineMode, with the current article download
 * mode preselected. DownloadModeDialogListener applies the choice through the same settings
 * manager and refreshes the activity.
 */
package com.yr.reader.setting;

import android.view.View;

import com.yr.util.AppContext;
import com.yr.list.CheckedAdapter;
import com.yr.reader.R;
import com.yr.reader.rss.OfflineMode;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.ListDialog;

final class DownloadModeClickListener implements View.OnClickListener {

  final OfflineSettingActivity activity;
  
  final OfflineSettingManager offlineSetting;
  
  DownloadModeClickListener(final OfflineSettingActivity activity,
      final OfflineSettingManager offlineSetting) {
    super();
    this.activity = activity;
    this.offlineSetting = offlineSetting;
  }
  
  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick (final View v) {
    // Built from values() on each click, so the rows follow the order in which the enum declares
    // its constants.
    final CheckedAdapter modes = new CheckedAdapter(OfflineMode.values());
    modes.setSelectedItem(this.offlineSetting.getArticleMode());
    // The title is read from the application context's resources.
    final String title = AppContext.getContext().getString(R.string.offline_download_title);
    final ListDialog dialog = DialogFactory.createListDialog(
        this.activity, title, modes, new DownloadModeDialogListener(this, modes));
    dialog.show();
  }

}
