/*
 * Holds app settings in a lazily created singleton and exposes them through static getters. The
 * first getter call builds the instance; its constructor sets built-in defaults and then
 * overwrites them from the AppConfig.json asset. Because the asset is read through
 * ReaderApplication.getInstance(), that first call must come after the application instance is
 * set. The page size is a fixed static value and is never read from the file.
 */
package com.yr.reader;

import android.content.Context;
import android.content.res.AssetManager;

import com.yr.util.IoUtil;
import com.yr.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {

	/**
	 * Fixed at 10 and not loaded from the config file.
	 */
	private static int pageSize = 10;
	private static AppConfig instance;

	public static String getAppId() {
		return getInstance().appId;
	}

	/**
	 * Appends "-" and the version info only when the version info is non-empty. For example, app
	 * name "app" with version "beta" gives "app-beta".
	 */
	public static String getVersionedAppName(Context context) {
		String appName = StringUtils.getAppName(context);
		if (!StringUtils.isEmpty(getInstance().versionInfo)) {
			appName += "-" + getInstance().versionInfo;
		}
		return appName;
	}

	public static String getSmbLogHost() {
		return getInstance().smbLogHost;
	}

	public static String getSmbLogPort() {
		return getInstance().smbLogPort;
	}

	public static boolean isDebugEnabled() {
		return getInstance().debugFeature;
	}

	public static boolean isFileLoggerEnabled() {
		return getInstance().fileLoggerFeature;
	}

	public static boolean isRemoteLogEnabled() {
		return getInstance().remoteLogFeature;
	}

	public static boolean isCrashHandlerEnabled() {
		return getInstance().crashHandlerFeature;
	}

	public static boolean isCrashUploadEnabled() {
		return getInstance().crashUploadFeature;
	}

	public static int getPageSize() {
		return pageSize;
	}

	public static String getLoginScheme() {
		return getInstance().loginScheme;
	}

	public static String getLoginHost() {
		return getInstance().loginHost;
	}

	public static String getLoginPort() {
		return getInstance().loginPort;
	}

	public static String getFeedbackPort() {
		return getInstance().feedbackPort;
	}

	public static String getFeedbackHost() {
		return getInstance().feedbackHost;
	}

	private String appId;

	private String smbLogHost;
	private String smbLogPort;

	private boolean debugFeature;
	private boolean fileLoggerFeature;

	private String versionInfo;

	private boolean crashHandlerFeature;
	private boolean crashUploadFeature;
	private boolean remoteLogFeature;
	private boolean behaviourLogFeature;

	private String loginScheme;
	private String loginHost;
	private String loginPort;

	private String feedbackHost;
	private String feedbackPort;

	private AppConfig() {
		loadConfig();
	}

	/**
	 * Synchronized, so threads that call a getter for the first time at once still create and load
	 * only one instance.
	 */
	private static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	private void loadConfig() {
		String jsonStr = null;
		// Defaults kept if the asset is missing or unreadable. The login and feedback fields get
		// no default here and stay null in that case.
		appId = "REFL_PLACEHOLDER";
		smbLogHost = "reader-log.example";
		smbLogPort = "";
		debugFeature = true;
		fileLoggerFeature = true;
		versionInfo = "";
		crashHandlerFeature = true;
		crashUploadFeature = true;
		remoteLogFeature = false;
		AssetManager assetManager = ReaderApplication.getInstance().getAssets();
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			inputStream = assetManager.open("AppConfig.json");
			outputStream = new ByteArrayOutputStream();
			int ch;
			// Copies the asset into memory one byte at a time. toString() then decodes the bytes
			// with the platform default charset.
			while ((ch = inputStream.read()) != -1) {
				outputStream.write(ch);
			}
			jsonStr = outputStream.toString();
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(outputStream);
			IoUtil.closeQuietly(inputStream);
		}
		// Every key is read in one try block. A missing key or a wrong type throws JSONException
		// and stops the reads, so fields read before it keep the file's values and the rest keep
		// their defaults.
		try {
			if (!StringUtils.isEmpty(jsonStr)) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				appId = jsonObject.getString("refl");
				debugFeature = jsonObject.getBoolean("FEATURE_DEBUG");
				fileLoggerFeature = jsonObject.getBoolean("FEATURE_FILE_LOGGER");
				smbLogHost = jsonObject.getString("YR_SMBLOG_HOST");
				smbLogPort = jsonObject.getString("YR_SMBLOG_PORT");
				versionInfo = jsonObject.getString("VERSION_INFO");
				crashHandlerFeature = jsonObject.getBoolean("FEATURE_ENABLE_CRASH_HANDLER");
				crashUploadFeature = jsonObject.getBoolean("FEATURE_ENABLE_CRASH_UPLOAD");
				remoteLogFeature = jsonObject.getBoolean("FEATURE_ENABLE_REMOTE_LOG");
				behaviourLogFeature = jsonObject.getBoolean("FEATURE_ENABLE_BEHAVIOUR_LOG");
				loginScheme = jsonObject.getString("YR_LOGIN_SCHEME");
				loginHost = jsonObject.getString("YR_LOGIN_HOST");
				loginPort = jsonObject.getString("YR_LOGIN_PORT");
				feedbackHost = jsonObject.getString("YR_FEEDBACK_HOST");
				feedbackPort = jsonObject.getString("YR_FEEDBACK_PORT");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
