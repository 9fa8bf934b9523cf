/*
 * Opens AddShareAccountActivity when the clicked view is tapped, using the settings activity as
 * the launch context.
 */
package com.yr.reader.setting;

import android.content.Intent;
import android.view.View;

final class AddShareAccountClickListener implements View.OnClickListener {

  private final SettingActivity activity;
  
  AddShareAccountClickListener(final SettingActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick (final View v) {
    // The intent names its target class directly, so no intent filter matching is involved.
    this.activity.startActivity(new Intent(this.activity, AddShareAccountActivity.class));
  }

}
