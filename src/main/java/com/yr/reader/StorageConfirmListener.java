/*
 * Set as both buttons of the low-storage dialog, so either choice continues to the update check.
 */
package com.yr.reader;

import com.yr.view.dialog.DialogCallback;

final class StorageConfirmListener implements DialogCallback {
    final WelcomeActivity activity;

    StorageConfirmListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onConfirm() {
        activity.updateChecker.checkForUpdate();
    }
}
