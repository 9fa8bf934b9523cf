/*
 * Handles the account row: depending on the user state, it either opens the login screen for a
 * result or asks for confirmation through LogoutConfirmListener.
 */
package com.yr.reader.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.yr.reader.R;
import com.yr.reader.login.LoginActivity;
import com.yr.reader.rss.UserInfoModel;
import com.yr.view.dialog.DialogFactory;

final class LogoutClickListener implements View.OnClickListener {

  private final SettingActivity activity;
  
  LogoutClickListener(final SettingActivity activity) {
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick (final View v) {
    // When isUserChanged returns false, the login screen is started.
    final boolean needsLogin = !UserInfoModel.getInstance().isUserChanged();
    if (needsLogin) {
      // Request code 1 identifies this launch when the activity's result comes back.
      this.activity.startActivityForResult(new Intent(this.activity, LoginActivity.class), 1);
    } else {
      final Dialog dialog = DialogFactory.createMessageDialog(this.activity, this.activity.getString(R.string.cancel_dialog_title),
          this.activity.getString(R.string.logout_or_not), new LogoutConfirmListener(this));
      dialog.show();
    }
  }

}
