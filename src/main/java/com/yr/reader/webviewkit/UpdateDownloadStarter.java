/*
 * Dialog callback that, on confirm, asks the activity's current updateChecker to start the update,
 * passing the activity.
 */
package com.yr.reader.webviewkit;

import com.yr.view.dialog.DialogCallback;

final class UpdateDownloadStarter
        implements DialogCallback
{
    final UpdateCheckListener checkListener;

    UpdateDownloadStarter(UpdateCheckListener checkListener)
    {
        this.checkListener = checkListener;
    }

    @Override
    public final void onConfirm()
    {
        this.checkListener.updateStarter.jsCallFunction.activity.updateChecker.startUpdateIfNeeded(this.checkListener.updateStarter.jsCallFunction.activity);
    }
}
