/*
 * Dialog confirm callback that opens the system APN settings screen from LoginActivity; it is used
 * by that activity's WAP network warning.
 */
package com.yr.reader.login;

import android.content.Intent;
import android.provider.Settings;

import com.yr.view.dialog.DialogCallback;

final class ApnSettingsOpener implements DialogCallback {

	final LoginActivity activity;

	ApnSettingsOpener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
		activity.startActivity(intent);
	}
}
