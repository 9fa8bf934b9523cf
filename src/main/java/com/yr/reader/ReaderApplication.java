/*
 * Application entry point. It publishes a static instance and sets up crash handling, settings,
 * network state, logging and cookies at startup. It then observes network changes so it can resync
 * the RSS configuration and bind state. Observer registration is posted to a handler, so it runs
 * only after onCreate returns.
 */
package com.yr.reader;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;

import com.yr.crash.CrashConfig;
import com.yr.log.LogHandler;
import com.yr.log.Logger;
import com.yr.net.CookieUtil;
import com.yr.net.NetworkUtil;
import com.yr.util.AppContext;
import com.yr.util.CrashHandler;
import com.yr.util.SettingsStore;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.RssConfigManager;
import com.yr.reader.rss.UserInfoModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 阅读器应用全局实例
 */
public class ReaderApplication extends Application implements Observer {

	private Logger log = new Logger("ReaderApplication");

	private static ReaderApplication instance = null;

	public static synchronized ReaderApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before the AppConfig calls below, because loading the config reads
		// assets through getInstance().
		instance = this;
		boolean isCrashEnabled = AppConfig.isCrashHandlerEnabled();
		String crashName = AppConfig.getVersionedAppName(this);
		CrashConfig.setAppName("reader");
		AppContext.setContext(this);
		SettingsStore.init(this);
		CrashHandler.getInstance().init(this, isCrashEnabled, crashName);
		NetworkUtil.refreshNetworkState(this);
		Logger.setHandler(new LogHandler());
		CookieUtil.init(this);
		log.debug("requestGlobalData()");
		// Bind data is reloaded at startup only when the user model reports a changed user.
		if(UserInfoModel.getInstance().isUserChanged()) {
			BindStateModel.getInstance().refreshData();
		}
		new Handler().post(new AddObserverTask(this));
		log.info("yrud cookie set: " + (UserInfoModel.getInstance().getYrudCookie() != null));
		log.debug("init()");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	@Override
	public void update(Observable observable, Object data) {
		NetworkUtil.refreshNetworkState(this);
		log.debug("trySynGlobalDate()");
		RssConfigManager.getInstance().trySync();
		BindStateModel.getInstance().refreshIfEmpty();
	}

	/**
	 * The Handler is bound to the calling thread's looper, so this must be called from a thread
	 * that has one, such as the main thread.
	 */
	public final void showRssSyncDialog() {
		log.info("showMergeRssListDialog");
		Handler handler = new Handler();
		handler.post(new ShowRssSyncDialogTask(this));
	}

}
