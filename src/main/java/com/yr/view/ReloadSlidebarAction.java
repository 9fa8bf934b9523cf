/*
 * Cancel action of the update-failed dialog. It toggles edit mode, refreshes the list and clears
 * the current config, the same steps a successful update runs.
 */
package com.yr.view;

import com.yr.view.dialog.DialogCallback;

final class ReloadSlidebarAction implements DialogCallback {
    final SlidebarUpdateHandler owner;

    ReloadSlidebarAction(SlidebarUpdateHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onConfirm() {
        this.owner.owner.toggleEditMode();
        this.owner.owner.refreshList();
        SlidebarLayout.clearCurrentConfig(this.owner.owner);
    }
}
