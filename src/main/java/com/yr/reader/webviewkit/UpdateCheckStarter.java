/*
 * Dialog callback that, on confirm, starts an update check with a fresh UpdateManager reporting to
 * UpdateCheckListener.
 */
package com.yr.reader.webviewkit;

import com.yr.reader.update.UpdateManager;
import com.yr.view.dialog.DialogCallback;

final class UpdateCheckStarter
        implements DialogCallback
{
    final JsCallFunction jsCallFunction;

    UpdateCheckStarter(JsCallFunction jsCallFunction)
    {
        this.jsCallFunction = jsCallFunction;
    }

    @Override
    public final void onConfirm()
    {
        // Stored on the activity before checkForUpdate so the listener and UpdateDownloadStarter
        // can read it; each confirm replaces the previous manager.
        this.jsCallFunction.activity.updateChecker = new UpdateManager(this.jsCallFunction.activity.getApplicationContext(), new UpdateCheckListener(this));
        this.jsCallFunction.activity.updateChecker.checkForUpdate();
    }
}
