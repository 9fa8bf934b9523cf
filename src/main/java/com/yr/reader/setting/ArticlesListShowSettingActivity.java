/*
 * Lists every ListMode in a grid through ArticlesListAdapter, using the saved FontSettings. Back
 * returns RESULT_OK with an "ischanged" flag taken from changed.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.yr.activity.BaseActivity;
import com.yr.reader.R;
import com.yr.reader.rss.FontSettings;
import com.yr.reader.rss.ListMode;
import com.yr.util.SettingsStore;

public class ArticlesListShowSettingActivity extends BaseActivity {
	boolean changed = false;
	@Override
	public void onBackPressed() {
		// The flag is put on this screen's own launch intent, which is then returned as the result
		// data, so the caller reads "ischanged" from data.
		getIntent().putExtra("ischanged", changed);
		setResult(Activity.RESULT_OK, getIntent());
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_articlelistshow);
		
		GridView modeGridView = (GridView) findViewById(R.id.gridView_showModes);
		// A new FontSettings is passed as the fallback argument to SettingsStore.load under the
		// class-name key.
		FontSettings fontSettings = (FontSettings) SettingsStore.load(FontSettings.class.getName(),
				new FontSettings());
		ArticlesListAdapter adapter = new ArticlesListAdapter(this, ListMode.values(), fontSettings);
		modeGridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
