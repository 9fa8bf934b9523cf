/*
 * Opens a single-choice dialog offering 20, 30 or 40 articles for offline download, with the
 * current count preselected. DocsCountDialogListener handles the pick and saves it through the
 * same settings manager.
 */
package com.yr.reader.setting;

import android.view.View;

import com.yr.util.AppContext;
import com.yr.list.CheckedAdapter;
import com.yr.reader.R;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.ListDialog;

final class DocsCountClickListener implements View.OnClickListener {

  /**
   * Shared with DocsCountDialogListener, which marks the activity changed and refreshes it.
   */
  final OfflineSettingActivity activity;
  
  final OfflineSettingManager offlineSetting;
  
  DocsCountClickListener(final OfflineSettingActivity activity,
      final OfflineSettingManager offlineSetting) {
    super();
    this.activity = activity;
    this.offlineSetting = offlineSetting;
  }
  
  /**
   * Read on each click from the application context's resources.
   */
  private static String getDialogTitle () {
    return AppContext.getContext().getString(R.string.docscount_title);
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick (final View v) {
    // The options are rebuilt on every click; only 20 is marked recommended, and that changes only
    // its label.
    final DocsCountOption[] docsCountOptions = {
          new DocsCountOption(this.activity, 20, true), new DocsCountOption(this.activity, 30, false), new DocsCountOption(this.activity, 40, false)
        };
    final CheckedAdapter  

    docsCountAdapter = new CheckedAdapter(
        docsCountOptions);
    // DocsCountOption equals compares the count only.
    docsCountAdapter.setSelectedItem(new DocsCountOption(this.activity, this.offlineSetting.getDocsCount(), false));
    // The listener gets the adapter so it can map the tapped position back to an option.
    ListDialog dialog = DialogFactory.createListDialog(this.activity,
        DocsCountClickListener.getDialogTitle(), docsCountAdapter,
        new DocsCountDialogListener(this, docsCountAdapter));
    dialog.show();
  }
}
