/*
 * Result handler that ignores resultCode and data and only calls refreshOfflineStatus on
 * SettingActivity.
 */
package com.yr.reader.setting;

import android.content.Intent;

import com.yr.activity.ActivityResultListener;

/**
 * Refreshes the offline status on every result, whatever the result code.
 */
final class OfflineSettingResultListener implements ActivityResultListener {

    final SettingActivity activity;

    OfflineSettingResultListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public final void onResult(int resultCode, Intent data) {
        activity.refreshOfflineStatus();
    }

}
