/*
 * Callback for the retry button of the failed-login dialog. On confirm it sends a new anonymous
 * login with a fresh device request and reports to whatever listener apiCallback holds at that
 * moment.
 */
package com.yr.reader;

import com.yr.reader.api.AnonymousLoginRequest;
import com.yr.reader.request.DeviceRequest;
import com.yr.view.dialog.DialogCallback;

final class RetryLoginListener implements DialogCallback {

    final WelcomeApiListener parent;

    RetryLoginListener(WelcomeApiListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm() {
        AnonymousLoginRequest request = new AnonymousLoginRequest(parent.activity.apiCallback);
        DeviceRequest param = new DeviceRequest();
        request.request(param);
    }

}
