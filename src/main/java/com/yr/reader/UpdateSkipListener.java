/*
 * Callback for declining an optional update. It goes straight on by installing a fresh
 * WelcomeApiListener. A user who is not anonymous then goes to the user home; otherwise an
 * anonymous login request is sent, and its result reaches that listener.
 */
package com.yr.reader;

import com.yr.reader.api.AnonymousLoginRequest;
import com.yr.reader.request.DeviceRequest;
import com.yr.reader.rss.UserInfoModel;
import com.yr.view.dialog.DialogCallback;

final class UpdateSkipListener implements DialogCallback {
    final WelcomeUpdateListener parent;

    UpdateSkipListener(WelcomeUpdateListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onConfirm() {
        parent.activity.apiCallback = new WelcomeApiListener(parent.activity);
        if (!UserInfoModel.getInstance().isAnonymous()) {
            parent.activity.openUserHome();
        } else {
            AnonymousLoginRequest request = new AnonymousLoginRequest(parent.activity.apiCallback);
            DeviceRequest param = new DeviceRequest();
            request.request(param);
        }
    }
}
