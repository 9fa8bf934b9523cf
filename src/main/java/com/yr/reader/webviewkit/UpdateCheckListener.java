/*
 * Acts on the result of an update check started by UpdateCheckStarter, reaching the activity
 * through the starter's jsCallFunction. A required update shows the download dialog. An optional
 * update shows the update dialog, whose confirm starts the download through UpdateDownloadStarter.
 * Any other state, or a failed check, is only logged. The activity's updateChecker, assigned
 * before the check begins, supplies the description and URL.
 */
package com.yr.reader.webviewkit;

import com.yr.reader.dialog.UpdateDialogs;
import com.yr.reader.update.UpdateListener;
import com.yr.reader.update.UpdateState;

final class UpdateCheckListener
        implements UpdateListener
{
    final UpdateCheckStarter updateStarter;

    UpdateCheckListener(UpdateCheckStarter updateStarter)
    {
        this.updateStarter = updateStarter;
    }

    @Override
    public final void onCheckFailed()
    {
        this.updateStarter.jsCallFunction.activity.internalLogger.info("check update failure.");
    }

    @Override
    public final void onStateResolved(UpdateState state)
    {
        if (state == UpdateState.UPDATE_REQUIRED)
        {
            UpdateDialogs.showDownloadDialog(this.updateStarter.jsCallFunction.activity, this.updateStarter.jsCallFunction.activity.updateChecker.getUpdateDescription(), this.updateStarter.jsCallFunction.activity.updateChecker.getUpdateUrl());
        }
        else if (state == UpdateState.UPDATABLE)
        {
            UpdateDialogs.showUpdateDialog(this.updateStarter.jsCallFunction.activity, this.updateStarter.jsCallFunction.activity.updateChecker.getUpdateDescription(), this.updateStarter.jsCallFunction.activity.updateChecker.getUpdateUrl(), new UpdateDownloadStarter(this), null);
        }
        else
        {
            this.updateStarter.jsCallFunction.activity.internalLogger.info("Wrong function is called by js while the app is up to date.");
        }
    }
}
