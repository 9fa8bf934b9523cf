/*
 * Confirm action of the exit dialog from UserHomeActivity.onBackPressed. Finishing the activity
 * leads to its onDestroy, which ends the process.
 */
package com.yr.reader.userhome;

import com.yr.view.dialog.DialogCallback;

final class ExitDialogCallback implements DialogCallback {
    final UserHomeActivity activity;

    ExitDialogCallback(UserHomeActivity userHomeActivity) {
        activity = userHomeActivity;
    }

    public final void onConfirm() {
        activity.finish();
    }

}
