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
    Logger.debug("SettingActivity", "cookie in SharedPreferencesManager: " + CookieUtil.parseCookies(UserInfoModel.getInstance().getUserId()).keySet());
    // The login state is refreshed after tryAutoLogin so it reflects the new cookie. The debug
    // lines log the names of the stored cookies before and of the current ones after.
    LoginUtils.tryAutoLogin();
    Logger.debug("SettingActivity", "cookie after setting: " +  CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
    UserInfoModel.getInstance().refreshLoginState();
  }

}
