/*
 * Runs an offline download as a bound service and mirrors its progress in notification 7891. A
 * client binds through OfflineDownloadBinder and calls setDownloadListener. Only while state is
 * Idle does that call set Running, post the first notification and start an OfflineDownloader with
 * this service as its listener. The downloader's progress and end callbacks update the
 * notification and are forwarded to the client listener. Each end callback resets state to Idle
 * and stops the service, and cancelDownload asks the downloader to stop.
 */
package com.yr.reader.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yr.error.ErrorInfo;
import com.yr.reader.R;
import com.yr.reader.WelcomeActivity;

/** 离线下载服务 */
public class OfflineDownloadService extends Service implements OfflineDownloadListener {
	private OfflineDownloadBinder binder = new OfflineDownloadBinder(this);
	/**
	 * Guards against a second concurrent download; only setDownloadListener moves it to Running,
	 * and the three end callbacks return it to Idle.
	 */
	private DownloadState state = DownloadState.Idle;
	private OfflineDownloader downloader = null;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews = null;
	private OfflineDownloadListener listener = null;

	private void setState(DownloadState s) {
		if (state != s) {
			state = s;
		}
	}

	/**
	 * Each call builds a fresh status layout and posts it under the same id 7891, so it replaces
	 * the progress entry. The local remoteViews shadows the field, so the field still holds the
	 * progress layout.
	 */
	private void updateNotification(String tickerText, String contentText) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.setting_offline_download_status);
		remoteViews.setTextViewText(R.id.offlinedownload_tv_status, contentText);
		notification.icon = R.drawable.ic_launcher;
		notification.contentView = remoteViews;
		notification.tickerText = tickerText;
		notificationManager.notify(7891, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public final void onFinished() {
		// onFinished posts the "canceled" text, unlike onComplete, which posts "finished".
		String msg = getString(R.string.offlinedownload_canceled);
		updateNotification(msg, msg);
		setState(DownloadState.Idle);
		if (listener != null) {
			listener.onFinished();
		}
		this.stopSelf();
	}

	@Override
	public final void onError(ErrorInfo err) {
		String msg = getString(R.string.offlinedownload_failed);
		updateNotification(msg, msg);
		setState(DownloadState.Idle);
		if (listener != null) {
			listener.onError(err);
		}
		this.stopSelf();
	}

	@Override
	public final void onComplete(DownloadResult result) {
		String msg = getString(R.string.offlinedownload_finished);
		updateNotification(msg, msg);
		setState(DownloadState.Idle);
		if (listener != null) {
			listener.onComplete(result);
		}
		this.stopSelf();
	}

	public final void setDownloadListener(OfflineDownloadListener listener) {
		this.listener = listener;
		// A call made while Running starts nothing. It still swaps in the new listener and reports
		// onError(null) to it, so listeners must accept a null ErrorInfo.
		if (state.equals(DownloadState.Idle)) {
			setState(DownloadState.Running);
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = getString(R.string.app_name);
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			remoteViews = new RemoteViews(getPackageName(), R.layout.setting_offline_download);
			notification.contentView = remoteViews;
			Intent queryDetailsIntent = new Intent(this, WelcomeActivity.class);
			queryDetailsIntent.setAction(Intent.ACTION_MAIN);
			queryDetailsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent appIntent = PendingIntent.getActivity(this, 0, queryDetailsIntent, 0);
			// The first Notification only carries values into the builder. The progress layout in
			// remoteViews is not on the built notification until onProgress assigns it to
			// contentView. Tapping the notification opens WelcomeActivity as a launcher intent.
			notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
					.setWhen(notification.when).setDefaults(notification.defaults).setAutoCancel(true)
					.setContentTitle("").setContentText("").setContentIntent(appIntent).build();

			notificationManager.notify(7891, notification);
			downloader = new OfflineDownloader();
			downloader.start(this);
		} else {
			if (this.listener != null) {
				listener.onError(null);
			}
		}
	}

	@Override
	public final void onProgress(DownloadType type, int current, int total, String contentText) {
		// Relies on setDownloadListener having already set remoteViews, notification and
		// notificationManager.
		remoteViews.setProgressBar(R.id.offlinedownload_pb, total, current, false);
		if (type.equals(DownloadType.Topic)) {
			String tickerText = getString(R.string.offlinedownload_current)
					+ getString(R.string.TOPIC) + ":("
					+ current + "/" + total + ")";
			String msg = getString(R.string.settingoffline_label) + " : " + contentText;
			remoteViews.setTextViewText(R.id.offlinedownload_tv_process, tickerText);
			notification.contentView = remoteViews;
			notification.tickerText = tickerText;
			notificationManager.notify(7891, notification);
			if (listener != null) {
				listener.onProgress(type, current, total, msg);
			}
		} else {
			// Image progress is thrown out except at every step-th item, where step = total / 30 +
			// 1. For example, total 100 gives step 4, so updates fire at current 0, 4, 8 and so
			// on, while total 20 gives step 1, so every call updates. The client listener gets
			// only these updates as well.
			int step = total / 30 + 1;
			if (step == 1 || (current % step) == 0) {
				String tickerText = getString(R.string.offlinedownload_current)
						+ getString(R.string.IMAGE);
				tickerText += ":(" + current + "/" + total + ")";
				remoteViews.setTextViewText(R.id.offlinedownload_tv_process, tickerText);
				notification.contentView = remoteViews;
				// The ticker leaves out the count, which appears only in the layout text set
				// above.
				notification.tickerText = getString(R.string.offlinedownload_current)
						+ getString(R.string.IMAGE);
				notificationManager.notify(7891, notification);
				if (listener != null) {
					listener.onProgress(type, current, total, tickerText);
				}
			}
		}
	}

	/**
	 * Does nothing if no download was started, since downloader stays null until
	 * setDownloadListener starts one.
	 */
	public final void cancelDownload() {
		if (downloader != null) {
			downloader.stop();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
