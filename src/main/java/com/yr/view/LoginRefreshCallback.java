/*
 * Dialog confirm action that tries automatic login and then refreshes the shared user login state;
 * the two debug logs only trace cookie names around the attempt. If the refresh reports the user
 * unchanged, the slidebar's login label is reset to the app_logon string.
 */
package com.yr.view;

import com.yr.net.CookieUtil;
import com.yr.log.Logger;
import com.yr.reader.R;
import com.yr.reader.rss.LoginUtils;
import com.yr.reader.rss.UserInfoModel;
import com.yr.view.dialog.DialogCallback;

final class LoginRefreshCallback implements DialogCallback {
    final SlidebarLayout owner;

    LoginRefreshCallback(SlidebarLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        // 重新尝试登录
        Logger.debug("SlidebarLayout", "cookie in SharedPreferencesManager: " + CookieUtil.parseCookies(UserInfoModel.getInstance().getUserId()).keySet());
        LoginUtils.tryAutoLogin();
        Logger.debug("SlidebarLayout", "cookie after setting: " + CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
        UserInfoModel.getInstance().refreshLoginState();
        if(!UserInfoModel.getInstance().isUserChanged()) {
            owner.loginText.setText(owner.getResources().getString(R.string.app_logon));
        }
    }
}
