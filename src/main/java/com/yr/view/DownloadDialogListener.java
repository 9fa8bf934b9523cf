/*
 * Relays offline download events into the progress dialog that the service connection opened.
 * Progress updates pass straight to the dialog. Each of the three ending events (finished, error
 * and complete) runs the same teardown: it unbinds the owner's download service, enables its
 * download button again and dismisses the dialog.
 */
package com.yr.view;

import com.yr.error.ErrorInfo;
import com.yr.reader.dialog.OfflineDownloadDialog;
import com.yr.reader.setting.DownloadResult;
import com.yr.reader.setting.DownloadType;
import com.yr.reader.setting.OfflineDownloadListener;

final class DownloadDialogListener implements OfflineDownloadListener {
    final SlidebarServiceConnection connection;
    final OfflineDownloadDialog dialog;
    DownloadDialogListener(SlidebarServiceConnection connection, OfflineDownloadDialog dialog) {
        this.connection = connection;
        this.dialog = dialog;
    }

    @Override
    public final void onFinished() {
        SlidebarLayout.unbindDownloadService(connection.owner);
        connection.owner.downloadButton.setEnabled(true);
        dialog.dismiss();
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        SlidebarLayout.unbindDownloadService(connection.owner);
        connection.owner.downloadButton.setEnabled(true);
        dialog.dismiss();
    }

    @Override
    public final void onComplete(DownloadResult downloadResult) {
        SlidebarLayout.unbindDownloadService(connection.owner);
        connection.owner.downloadButton.setEnabled(true);
        dialog.dismiss();
    }

    @Override
    public final void onProgress(DownloadType downloadType, int current, int total, String unReadCount) {
        // The unread count string is forwarded unchanged, and the download type argument is not
        // used.
        dialog.updateProgress(current, total, unReadCount);
    }
}
