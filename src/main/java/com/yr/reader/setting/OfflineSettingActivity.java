/*
 * Offline settings screen with three rows: article download mode, documents per topic and picture
 * mode. Each row's click listener is given this activity and the shared OfflineSettingManager
 * instance. refreshSettings paints the summaries from the manager, and back returns RESULT_OK with
 * an "ischanged" extra.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.os.Bundle;

import com.yr.activity.BaseActivity;
import com.yr.reader.R;
import com.yr.reader.rss.OfflineMode;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.view.SettingItem;

/**
 * 功能描述：离线下载设置界面
 */
public class OfflineSettingActivity extends BaseActivity {
	private SettingItem offlineStatusItem;
	private SettingItem docsCountItem;
	private SettingItem imageDownloadItem;
	/**
	 * As a boxed Boolean, this is passed to putExtra through the Serializable overload rather than
	 * the boolean one.
	 */
	Boolean changed = false;
	
	/**
	 * The count summary appends the "piece" string to the number, for example 20 followed by that
	 * string. When article mode is NeverOn, the picture and count rows are disabled because they
	 * depend on article download.
	 */
	final void refreshSettings(OfflineSettingManager mgr) {
		offlineStatusItem.setSummary(mgr.getArticleMode().getLabel());
		imageDownloadItem.setSummary(mgr.getPictureMode().getLabel());
		docsCountItem.setSummary(mgr.getDocsCount() + getString(R.string.piece));

		if (mgr.getArticleMode().equals(OfflineMode.NeverOn)) {
			imageDownloadItem.setEnabled(false);
			docsCountItem.setEnabled(false);
		} else {
			imageDownloadItem.setEnabled(true);
			docsCountItem.setEnabled(true);
		}
	}
	
	@Override
	public void onBackPressed() {
		getIntent().putExtra("ischanged", changed);
		setResult(Activity.RESULT_OK, getIntent());
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_offline);

		OfflineSettingManager offlineSettingMgr = OfflineSettingManager.getInstance();

		offlineStatusItem = (SettingItem) findViewById(R.id.layout_startofflineDownloadStatus);
		offlineStatusItem.setOnClickListener(new DownloadModeClickListener(this, offlineSettingMgr));

		docsCountItem = (SettingItem) findViewById(R.id.layout_docsCountDownloadPerTopic);
		docsCountItem.setOnClickListener(new DocsCountClickListener(this, offlineSettingMgr));

		imageDownloadItem = (SettingItem) findViewById(R.id.layout_startImageDownloadStatus);
		imageDownloadItem.setOnClickListener(new PictureModeClickListener(this, offlineSettingMgr));
		
		refreshSettings(offlineSettingMgr);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
