package com.yr.reader.webviewkit;

import com.yr.reader.update.UpdateManager;
import com.yr.view.dialog.DialogCallback;

final class UpdateCheckStarter
        implements DialogCallback
{
    final InternalActivity$JsCallFunction jsCallFunction;

    UpdateCheckStarter(InternalActivity$JsCallFunction paramJsCallFunction)
    {
        this.jsCallFunction = paramJsCallFunction;
    }

    /**
     * Each confirm replaces the activity's updateChecker with a new UpdateManager.
     * UpdateCheckListener later reads the result from that instance.
     */
    @Override
    public final void onConfirm()
    {
        this.jsCallFunction.activity.updateChecker = new UpdateManager(this.jsCallFunction.activity.getApplicationContext(), new UpdateCheckListener(this));
        this.jsCallFunction.activity.updateChecker.checkForUpdate();
    }
}
