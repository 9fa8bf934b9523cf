/*
 * Runs after a failed update check and continues start-up. If the welcome screen is still the
 * foreground activity, it installs a fresh WelcomeApiListener. Then it either starts an anonymous
 * login with a new device request or, for a user who is not anonymous, opens the user home. When
 * another activity is on top, it only logs.
 */
package com.yr.reader;

import android.app.Activity;

import com.yr.activity.BaseActivity;
import com.yr.reader.api.AnonymousLoginRequest;
import com.yr.reader.request.DeviceRequest;
import com.yr.reader.rss.UserInfoModel;

final class DelayedCheckTask implements Runnable {

    final WelcomeUpdateListener parent;

    DelayedCheckTask(WelcomeUpdateListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void run() {
        Activity currentActivity = BaseActivity.getCurrentActivity();
        if (currentActivity == parent.activity) {
            parent.activity.apiCallback = new WelcomeApiListener(parent.activity);
            if (UserInfoModel.getInstance().isAnonymous()) {
                AnonymousLoginRequest request = new AnonymousLoginRequest(parent.activity.apiCallback);
                DeviceRequest param = new DeviceRequest();
                request.request(param);
            } else {
                parent.activity.openUserHome();
            }
        } else {
            parent.activity.log.debug("checkActivityIsOnTop == false");
        }
    }

}
