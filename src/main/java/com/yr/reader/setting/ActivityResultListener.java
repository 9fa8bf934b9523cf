package com.yr.reader.setting;

import android.content.Intent;

/**
 * Refreshes the offline status on every result, whatever the result code.
 */
final class ActivityResultListener implements com.yr.activity.ActivityResultListener {

    final SettingActivity activity;

    ActivityResultListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public final void onResult(int resultCode, Intent data) {
        activity.refreshOfflineStatus();
    }

}
