/*
 * Handles the result of the anonymous login request on the welcome screen. On success it stores
 * the cookie string as the user id, refreshes the login state and opens the user home. On error it
 * shows a dialog that offers retry or exit. Both paths act only while this welcome activity is
 * still in front; otherwise they only log.
 */
package com.yr.reader;

import android.app.Activity;

import com.yr.activity.BaseActivity;
import com.yr.net.CookieUtil;
import com.yr.g.api.ApiListener;
import com.yr.reader.rss.UserInfoModel;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

final class WelcomeApiListener implements ApiListener {

    final WelcomeActivity activity;

    WelcomeApiListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(Object result) {
        activity.log.debug("api complete");
        activity.log.debug("anonymous user cookie received");
        Activity currentActivity = BaseActivity.getCurrentActivity();
        // When another activity is in front, a late response neither records the user nor opens a
        // second home screen.
        if (currentActivity == activity) {
            UserInfoModel.getInstance().setUserId(CookieUtil.getCookieString());
            UserInfoModel.getInstance().refreshLoginState();
            activity.openUserHome();
        } else {
            activity.log.debug("checkActivityIsOnTop == false");
        }
    }

    @Override
    public final void onError(int code) {
        Activity currentActivity = BaseActivity.getCurrentActivity();
        if (currentActivity == activity) {
            activity.log.debug("api error" + code);
            String leftBtnStr = activity.getString(R.string.try_again);
            String rightBtnStr = activity.getString(R.string.exit);
            RetryLoginListener callBack = new RetryLoginListener(this);
            ExitListener exitCallBack = new ExitListener(this);
            // The left button retries through RetryLoginListener, and the right button exits
            // through ExitListener.
            MessageDialog msgDialog = DialogFactory.createFullMessageDialog(activity,
                    activity.getString(R.string.alert_dialog_title_info),
                    activity.getString(R.string.no_network), callBack, exitCallBack, true, leftBtnStr, rightBtnStr);
            msgDialog.show();
        } else {
            activity.log.debug("checkActivityIsOnTop == false");
        }
    }

}
