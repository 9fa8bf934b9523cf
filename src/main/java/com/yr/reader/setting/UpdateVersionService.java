/*
 * Downloads an app update APK in the background and shows its progress in notification 7896.
 * onStartCommand builds a notification whose tap opens WelcomeActivity when the update is
 * required, or UserHomeActivity otherwise. It starts a DownloadTask for the URL extra only if none
 * is already running. The task reports back through ResourceCallback. onProgress moves the bar,
 * onFileLoaded cancels the notification and opens the package installer, and onLoadFailed shows
 * failure text. Both of the last two clear the task and stop the service.
 */
package com.yr.reader.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yr.cache.CachedFile;
import com.yr.cache.DownloadTask;
import com.yr.cache.ResourceCallback;
import com.yr.error.ErrorInfo;
import com.yr.log.Logger;
import com.yr.reader.R;
import com.yr.reader.WelcomeActivity;
import com.yr.reader.userhome.UserHomeActivity;

import java.io.File;
import java.io.IOException;

public class UpdateVersionService extends Service implements ResourceCallback {
	private String url; // 下载地址
	private NotificationManager notificationManager;
	private Notification notification;
	private DownloadTask downloadTask = null;
	private File apkFile;
	private Logger logger = new Logger(UpdateVersionService.class.getSimpleName());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onProgress(int progress, String key) {
		// The bar's maximum is 100, so progress is read as a percentage.
		notification.contentView
				.setProgressBar(R.id.upversion_prgbar, 100, progress, false);
		notificationManager.notify(7896, notification);
	}

	@Override
	public final void onFileLoaded(String key, CachedFile cachedFile) {
		notificationManager.cancel(7896);
		
		// If cachedFile is null or its file is missing, no installer opens and the service just
		// stops.
		apkFile = null == cachedFile ? null : cachedFile.getFile();
		if (null != apkFile && apkFile.exists()) {
			// chmod 644 makes the file world-readable so the package installer, running as a
			// separate app, can read it from this app's storage.
			String cmd = "chmod 644 " + apkFile.getPath();
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
       			e.printStackTrace();
       		}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
		downloadTask = null;
		this.stopSelf();
	}

	@Override
	public final void onLoadFailed(String key, ErrorInfo error) {
		String failedMsg = "";
		// Only 404, 9005 and 9101 get a specific prefix. Any other code leaves the prefix empty,
		// so only the app name and the update_fail text are shown.
		switch(error.getCode()){
			case 404:
				failedMsg = getString(R.string.src_file_not_found);
				break;
			case 9005:
				failedMsg = getString(R.string.update_connection_timeout);
				break;
			case 9101:
				failedMsg = getString(R.string.update_space_notenough);
				break;
			default:
				break;
		}
		
		notification.contentView
				.setTextViewText(
						R.id.upversion_tv,
						failedMsg
							+ this.getString(R.string.app_name)
							+ this.getString(R.string.update_fail));
		notificationManager.notify(7896, notification);
		downloadTask = null;
		this.stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.debug("onStartCommand : " + intent + " : " + flags);
		notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		// This first Notification only holds the icon, ticker and time that the builder copies
		// below.
		notification = new Notification(android.R.drawable.stat_sys_download,
				this.getString(R.string.update_title),
				System.currentTimeMillis());
		
		PendingIntent pendingIntent = null;
		// A null intent means a restart with nothing to redeliver, so the notification is cleared
		// and the service stops.
		if(null == intent){
			notificationManager.cancel(7896);
			this.stopSelf();
			return Service.START_NOT_STICKY;
		}
		if (intent.getBooleanExtra("com.updateversionservice.isupdaterequired", false)) {
	    	Intent i = new Intent();
	    	i.setClass(this, WelcomeActivity.class);
			pendingIntent = PendingIntent.getActivity(this, 0, i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
		} else {
			pendingIntent = PendingIntent.getActivity(
					this,
					0,
					new Intent().setClass(this, UserHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
					0);
		}
		notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setWhen(notification.when).setContentTitle(this.getString(R.string.app_name))
				.setContentText(this.getString(R.string.app_name)).setContentIntent(pendingIntent).build();
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.update_notify);
		url = intent.getStringExtra("com.updateversionservice.url");
		// A repeat start while a download runs only re-posts a fresh layout with no text or
		// progress set; url is overwritten, but the running task keeps the URL it was given.
		if (null == downloadTask) {
			notification.contentView.setTextViewText(
					R.id.upversion_tv,
					this.getString(R.string.update_title));
			downloadTask = new DownloadTask(this);
			downloadTask.execute(url);
			
			notification.contentView.setProgressBar(
					R.id.upversion_prgbar,
					100,
					0,
					false);
		}
		notificationManager.notify(7896, notification);
		// START_REDELIVER_INTENT makes the system restart a killed service with the same intent,
		// and the new instance starts the download again because its downloadTask is null.
		return Service.START_REDELIVER_INTENT;
	}
	
}
