/*
 * Callback for accepting an optional update. It starts the update if needed and then continues
 * start-up: it installs a fresh WelcomeApiListener and either opens the user home for a user who
 * is not anonymous or requests an anonymous login.
 */
package com.yr.reader;

import com.yr.reader.api.AnonymousLoginRequest;
import com.yr.reader.request.DeviceRequest;
import com.yr.reader.rss.UserInfoModel;
import com.yr.view.dialog.DialogCallback;

final class UpdateConfirmListener implements DialogCallback {

    final WelcomeUpdateListener parent;

    UpdateConfirmListener(WelcomeUpdateListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm() {
        parent.activity.updateChecker.startUpdateIfNeeded(parent.activity);
        // Stored on the activity before the request so a later retry from the error dialog reuses
        // it through apiCallback.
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
