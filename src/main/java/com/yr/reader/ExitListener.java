/*
 * Dialog callback that closes the welcome activity on confirm. It serves as the exit button of the
 * failed-login dialog.
 */
package com.yr.reader;

import com.yr.view.dialog.DialogCallback;

final class ExitListener implements DialogCallback {

    final WelcomeApiListener parent;

    ExitListener(WelcomeApiListener apiListener) {
        this.parent = apiListener;
    }
    
    @Override
    public final void onConfirm() {
        parent.activity.finish();
    }
}
