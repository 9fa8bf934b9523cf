/*
 * Dialog button handler that asks the owning slidebar's download service to cancel its download;
 * if no service is held, for example after a disconnect, the click does nothing.
 */
package com.yr.view;

import android.content.DialogInterface;

/**
 * click listener to cancel download task
 *
 */
final class CancelDownloadClickListener implements android.content.DialogInterface.OnClickListener {
    final SlidebarServiceConnection connection;
    CancelDownloadClickListener(SlidebarServiceConnection connection) {
        this.connection = connection;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (connection.owner.downloadService != null) {
            connection.owner.downloadService.cancelDownload();
        }
    }
}
