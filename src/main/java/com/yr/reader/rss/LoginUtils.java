/*
 * Helpers that start login or platform binding and restore a saved session. startLogin opens
 * either a web login screen or a native YUNYUN screen, in both cases for a result. tryAutoLogin
 * applies cookies parsed from the stored user id and clears the bind list so that it is fetched
 * again.
 */
package com.yr.reader.rss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import com.yr.util.AppContext;
import com.yr.net.CookieUtil;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.reader.ServerUrls;
import com.yr.reader.login.WebLoginActivity;
import com.yr.reader.login.YunyunLoginActivity;
import com.yr.reader.update.MicroblogType;

public final class LoginUtils {
    /**
     * Only TENCENT and SINA have names. Any other platform gives an empty string, so titles built
     * from it show only their prefix.
     */
    public static String getPlatformName(MicroblogType platform) {
        Context ctx = AppContext.getContext();
        String name = "";
        switch (platform) {
            case TENCENT:
                name = ctx.getString(R.string.tencent_weibo);
                break;
            case SINA:
                name = ctx.getString(R.string.sina_weibo);
                break;
        }
        return name;
    }

    public static void startLogin(MicroblogType loginType, Activity activityContext) {
        int requestCode = 1111;
        // The web screen is used when the user state reports a changed user or the platform is not
        // YUNYUN. For example, YUNYUN with no changed user opens the native screen. Both launches
        // use request code 1111.
        if (UserInfoModel.getInstance().isUserChanged() || !loginType.equals(MicroblogType.YUNYUN)) {
            Intent intent = new Intent(activityContext, WebLoginActivity.class);
            intent.putExtra("com.yr.smblog.login.weblogin.login_or_bind_type", loginType);

            String url, title;
            // A changed user gets the bind URL and a bind title. Otherwise the user gets the
            // mobile login URL and an app-login title. Both URLs are keyed by the platform's
            // numeric code.
            if (UserInfoModel.getInstance().isUserChanged()) {
                url = ServerUrls.buildBindUrl(Integer.toString(loginType.getCode()));
                title = activityContext.getResources().getString(R.string.bind) + getPlatformName(loginType);
            } else {
                url = ServerUrls.buildMobLoginUrl(Integer.toString(loginType.getCode()));
                title = activityContext.getResources().getString(R.string.app_logon) + getPlatformName(loginType);
            }
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            activityContext.startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(activityContext, YunyunLoginActivity.class);
            activityContext.startActivityForResult(intent, requestCode);
        }
    }

    public static boolean tryAutoLogin() {
        String userId = UserInfoModel.getInstance().getUserId();
        boolean autoLoginSuccess = false;
        // An empty stored value means no saved session. Otherwise its cookies are parsed and
        // synced, and success depends only on the stored value being non-empty.
        if (StringUtils.isEmpty(userId)) {
            autoLoginSuccess = false;
        } else {
            Map map = CookieUtil.parseCookies(userId);
            CookieUtil.syncCookies(map);
            BindStateModel.getInstance().clearBindList();
            autoLoginSuccess = true;
        }

        return autoLoginSuccess;
    }
}
