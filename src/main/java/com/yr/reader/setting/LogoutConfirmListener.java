package com.yr.reader.setting;

import com.yr.log.Logger;
import com.yr.net.CookieUtil;
import com.yr.reader.rss.LoginUtils;
import com.yr.reader.rss.UserInfoModel;
import com.yr.view.dialog.DialogCallback;

final class LogoutConfirmListener implements DialogCallback {

  final LogoutClickListener parent;

  LogoutConfirmListener(final LogoutClickListener parent) {
    super();
    this.parent = parent;
  }

  /* (non-Javadoc)
   * @see com.yr.view.dialog.DialogCallback#onConfirm()
   */
  @Override
  public final void onConfirm () {
    Logger.debug("SettingActivity", "cookie in SharedPreferencesManager: " + UserInfoModel.getInstance().getUserId());
    // The login state is refreshed after tryAutoLogin so it reflects the new cookie. The debug
    // lines log the user id before and the cookie after.
    LoginUtils.tryAutoLogin();
    Logger.debug("SettingActivity", "cookie after setting: " +  CookieUtil.getCookieString());
    UserInfoModel.getInstance().refreshLoginState();
  }

}
