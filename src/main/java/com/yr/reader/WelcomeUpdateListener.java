/*
 * Turns the update checker's outcome into the next welcome-screen step. A required update shows
 * only the download dialog. An optional update shows a dialog whose confirm and skip callbacks
 * both continue start-up. Any other state goes straight to login or the user home. A failed check
 * waits 200 ms and then continues through DelayedCheckTask. Each path acts only while the welcome
 * activity is in front.
 */
package com.yr.reader;

import android.app.Activity;
import android.os.Handler;

import com.yr.activity.BaseActivity;
import com.yr.reader.dialog.UpdateDialogs;
import com.yr.reader.api.AnonymousLoginRequest;
import com.yr.reader.request.DeviceRequest;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.update.UpdateListener;
import com.yr.reader.update.UpdateState;

final class WelcomeUpdateListener implements UpdateListener {

    final WelcomeActivity activity;

    WelcomeUpdateListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onStateResolved(UpdateState state) {
        Activity currentActivity = BaseActivity.getCurrentActivity();
        if (currentActivity == activity) {
            // No continuation callback is passed for a required update, so this listener starts no
            // login on this path.
            if (state == UpdateState.UPDATE_REQUIRED) {
                String downloadUrl = activity.updateChecker.getUpdateUrl();
                UpdateDialogs.showDownloadDialog(activity, activity.updateChecker.getUpdateDescription(), downloadUrl);
            } else if (state == UpdateState.UPDATABLE) {
                UpdateConfirmListener updateConfirmListener = new UpdateConfirmListener(this);
                UpdateSkipListener updateSkipListener = new UpdateSkipListener(this);
                UpdateDialogs.showUpdateDialog(activity, activity.updateChecker.getUpdateDescription(), activity.updateChecker.getUpdateUrl(),
                        updateConfirmListener, updateSkipListener);
            } else {
                // Any other state, such as no update available: log in anonymously, or open the
                // home screen directly for a known user.
                activity.apiCallback = new WelcomeApiListener(activity);
                if (UserInfoModel.getInstance().isAnonymous()) {
                    AnonymousLoginRequest request = new AnonymousLoginRequest(activity.apiCallback);
                    DeviceRequest param = new DeviceRequest();
                    request.request(param);
                } else {
                    activity.openUserHome();
                }
            }
        } else {
            activity.log.debug("checkActivityIsOnTop == false");
        }
    }

    @Override
    public final void onCheckFailed() {
        // Posts to the calling thread's looper after 200 ms. DelayedCheckTask repeats the
        // foreground check when it runs.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedCheckTask(this), 200);
    }
    
}
