/*
 * Dialog confirm action that starts OfflineSettingActivity with an explicit intent from the
 * slidebar's context, passing no extras.
 */
package com.yr.view;

import android.content.Intent;

import com.yr.reader.setting.OfflineSettingActivity;
import com.yr.view.dialog.DialogCallback;

final class OpenOfflineSettingCallback implements DialogCallback {
    final SlidebarLayout owner;

    OpenOfflineSettingCallback(SlidebarLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent(owner.context, OfflineSettingActivity.class);
        owner.context.startActivity(intent);
    }
}
