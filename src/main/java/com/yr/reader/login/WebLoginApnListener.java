/*
 * Dialog confirm callback for the invalid-cookie warning in LocalJsCallFunction; it opens the
 * system APN settings, starting the screen from the bridge's WebLoginActivity.
 */
package com.yr.reader.login;

import android.content.Intent;
import android.provider.Settings;

import com.yr.view.dialog.DialogCallback;

final class WebLoginApnListener implements DialogCallback {

	final LocalJsCallFunction callFunction;

	WebLoginApnListener(LocalJsCallFunction callFunction) {
		this.callFunction = callFunction;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
		callFunction.loginActivity.startActivity(intent);
	}
}
