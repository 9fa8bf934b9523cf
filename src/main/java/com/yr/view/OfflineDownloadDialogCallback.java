/*
 * Ties a dialog's confirm press to the download service binding of the slidebar layout that built
 * the callback.
 */
package com.yr.view;

import com.yr.view.dialog.DialogCallback;

/**
 * "Download now": binds the offline download service. The connection then shows the progress
 * dialog and starts the download.
 */
final class OfflineDownloadDialogCallback implements DialogCallback {
    /**
     * The layout the service is bound for, set once at construction.
     */
    final SlidebarLayout owner;

    OfflineDownloadDialogCallback(SlidebarLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        SlidebarLayout.bindDownloadService(owner);
    }
}
