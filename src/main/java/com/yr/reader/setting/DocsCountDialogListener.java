/*
 * Applies the docs count picked in the dialog. It saves only when the value changes, then always
 * closes the dialog and refreshes the activity's settings view.
 */
package com.yr.reader.setting;

import android.content.DialogInterface;

import com.yr.list.CheckedAdapter;

final class DocsCountDialogListener implements DialogInterface.OnClickListener {

  final DocsCountClickListener parent;
  
  final CheckedAdapter options;
  
  DocsCountDialogListener(final DocsCountClickListener parent,
      final CheckedAdapter options) {
    super();
    this.parent = parent;
    this.options = options;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public final void onClick (final DialogInterface dialog, final int which) {
    // which is the tapped row's position, looked up in the same adapter that the dialog shows.
    DocsCountOption docsCountOption = (DocsCountOption) options.getItemAt(which);
    // Picking the current count skips the save and leaves the changed flag as it is.
    if (this.parent.offlineSetting.getDocsCount() != docsCountOption.getCount()) {
      this.parent.offlineSetting.setDocsCount(docsCountOption.getCount());
      this.parent.offlineSetting.save();
      this.parent.activity.changed = true;
    }
    dialog.dismiss();
    this.parent.activity.refreshSettings(this.parent.offlineSetting);
  }

}
