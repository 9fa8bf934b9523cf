/*
 * Feedback form whose text watcher and send-button listener are both given this activity and work
 * through its remainsView and feedbackEdit fields. The counter starts at "1000/1000". countChars
 * weighs typed text, and getDefaultFeedbackText supplies the prefill.
 */
package com.yr.reader.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yr.activity.BaseActivity;
import com.yr.reader.AppConfig;
import com.yr.reader.R;
import com.yr.util.DeviceInfo;
import com.yr.util.StringUtils;

public class SugFeedbackActivity extends BaseActivity {

	TextView remainsView = null;
	EditText feedbackEdit = null;
	private Button sendButton = null;
	
	/**
	 * Characters 1 to 126 count as half, and all others, including 0 and 127, count as one; the
	 * sum is rounded with Math.round. For example, "ab中" gives 0.5 + 0.5 + 1 = 2, "abc" gives 1.5,
	 * which rounds to 2, and an empty input gives 0.
	 */
	public static int countChars(CharSequence input) {
		double sum = 0;
		for (int i = 0; i < input.length(); i++) {
			char chr = input.charAt(i);
			if (chr > 0 && chr < 127)
				sum += 0.5;
			else {
				sum++;
			}
		}

		return (int) Math.round(sum);
	}

	/** The default text from the intent, or else the app version and device details. */
	final String getDefaultFeedbackText() {
		DeviceInfo deviceInfo = new DeviceInfo(this);
		// A missing or empty extra falls back to the version, device model and OS summary, which
		// ends with a space.
		if (StringUtils.isEmpty(getIntent().getStringExtra("com.yr.smbolg.setting.userfeedback.edit_default"))) {
			return getString(R.string.version) + AppConfig.getVersionedAppName(this) + ","
					+ getString(R.string.device_name) + deviceInfo.getDeviceModel() + ","
					+ getString(R.string.os) + deviceInfo.getOsVersion() + " ";
		}
		return getIntent().getStringExtra("com.yr.smbolg.setting.userfeedback.edit_default");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sugfeedback);

		remainsView = (TextView) findViewById(R.id.sug_feedback_remains);
		remainsView.setText("1000/1000");
		feedbackEdit = (EditText) findViewById(R.id.sug_feedback_edit);
		sendButton = (Button) findViewById(R.id.sug_feedback_btn_send);
		feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
		sendButton.setOnClickListener(new FeedbackSendClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
