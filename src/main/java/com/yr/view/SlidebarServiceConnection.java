/*
 * Links the offline download service binding to the slidebar. On connect it stores the service
 * from the binder and marks the owner bound. If a service came back, it shows a top-aligned,
 * screen-sized progress dialog whose button cancels the download, then gives the service a
 * listener that updates and finally closes that dialog. On disconnect only the service reference
 * is cleared.
 */
package com.yr.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.Gravity;

import com.yr.util.DeviceInfo;
import com.yr.reader.dialog.OfflineDownloadDialog;
import com.yr.reader.setting.OfflineDownloadBinder;

/**
 * handler for the connection to the offline download service
 *
 */
final class SlidebarServiceConnection implements ServiceConnection {
    final SlidebarLayout owner;
    SlidebarServiceConnection(SlidebarLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        owner.downloadService = ((OfflineDownloadBinder)iBinder).getService();
        owner.serviceBound = true;
        if(owner.downloadService != null) {
            // Create download dialog
            OfflineDownloadDialog dialog = new OfflineDownloadDialog(owner.context, new CancelDownloadClickListener(this));
            dialog.getWindow().setGravity(Gravity.TOP);
            // owner.context must be an Activity, or this cast throws.
            Activity activity = (Activity) owner.context;
            DeviceInfo deviceInfo = new DeviceInfo(activity);
            dialog.getWindow().setLayout(DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
            dialog.show();
            owner.downloadService.setDownloadListener(new DownloadDialogListener(this, dialog));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        owner.downloadService = null;
    }
}
