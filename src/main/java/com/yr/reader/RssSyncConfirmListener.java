/*
 * Dialog callback that asks the shared RssConfigManager to merge the RSS list when the user
 * confirms the sync prompt.
 */
package com.yr.reader;

import com.yr.reader.rss.RssConfigManager;
import com.yr.view.dialog.DialogCallback;

final class RssSyncConfirmListener implements DialogCallback {

    final ShowRssSyncDialogTask dialogTask;

    RssSyncConfirmListener(ShowRssSyncDialogTask task) {
        this.dialogTask = task;
    }
    
    @Override
    public final void onConfirm() {
        RssConfigManager.getInstance().mergeRssList();
    }
}
