/*
 * Shows the About screen, whose version label is built from the localized "version" string, a
 * colon and the versioned app name that AppConfig reports.
 */
package com.yr.reader.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.yr.activity.BaseActivity;
import com.yr.reader.AppConfig;
import com.yr.reader.R;

public class AboutYunYunReaderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutyunyunreader);

		String appVersion = AppConfig.getVersionedAppName(this);
		// The label is set once in onCreate, and onResume adds nothing, so returning to this
		// screen does not rebuild it.
		String versionText = this.getResources().getString(R.string.version) + ":" + appVersion;
		TextView textView = (TextView) findViewById(R.id.aboutyunyun_tv_version);
		textView.setText(versionText);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
