/*
 * Holds offline download settings in one shared instance: document count, article mode and picture
 * mode, defaulting to 20, OnIfWifi and OnIfWifi. getInstance builds a default object and then asks
 * SettingsStore to load a saved one under the class name, passing that default. save writes the
 * instance back under the same key.
 */
package com.yr.reader.rss;

import java.io.Serializable;

import com.yr.util.SettingsStore;

public class OfflineSettingManager implements Serializable {

	private static OfflineSettingManager instance = null;
	private OfflineMode downloadMode = OfflineMode.OnIfWifi;
	private OfflineMode wifiMode = OfflineMode.OnIfWifi;
	private int pageSize = 20;

	private OfflineSettingManager() {
	}

	public static synchronized OfflineSettingManager getInstance() {
		if (instance == null) {
			instance = new OfflineSettingManager();
			instance = (OfflineSettingManager) SettingsStore.load(
					OfflineSettingManager.class.getName(), instance);
		}
		return instance;
	}

	public final int getDocsCount() {
		return pageSize;
	}

	public final OfflineMode getArticleMode() {
		return downloadMode;
	}

	public final void setDocsCount(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setArticleMode(OfflineMode downloadMode) {
		this.downloadMode = downloadMode;
	}
	
	public final void save() {
		// Making this the shared instance first means getInstance returns this object rather than
		// creating one, so this is what gets stored.
		instance = this;
		SettingsStore.save(OfflineSettingManager.class.getName(), getInstance());
	}

	public final void setPictureMode(OfflineMode wifiMode) {
		this.wifiMode = wifiMode;
	}

	public final OfflineMode getPictureMode() {
		return wifiMode;
	}
	
}
