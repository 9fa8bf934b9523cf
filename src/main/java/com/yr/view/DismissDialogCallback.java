package com.yr.view;

import com.yr.view.dialog.DialogCallback;
import com.yr.view.dialog.MessageDialog;

/**
 * Confirm handler: closes the given dialog first, then logs out as the slidebar's logout confirm does.
 */
final class DismissDialogCallback implements DialogCallback {
    final SlidebarLayout owner;
    final MessageDialog dialog;

    DismissDialogCallback(SlidebarLayout owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        new LoginRefreshCallback(owner).onConfirm();
    }
}
