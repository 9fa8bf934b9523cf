/*
 * Handles the result returned from the feedback screen: only RESULT_OK shows a send-success toast,
 * and any other code and the returned intent are ignored.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.yr.activity.ActivityResultListener;
import com.yr.reader.R;
import com.yr.view.ToastUtil;

final class SendFeedbackResultListener implements ActivityResultListener {

  private final SettingActivity activity;
  
  SendFeedbackResultListener(final SettingActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see com.yr.activity.ActivityResultListener#onResult(int, android.content.Intent)
   */
  @Override
  public final void onResult (final int resultCode, final Intent data) {
    // FeedbackSendCallback sets RESULT_OK after a successful send.
    if (resultCode == Activity.RESULT_OK) {
      ToastUtil.makeText(this.activity, this.activity.getString(R.string.send_success), Toast.LENGTH_SHORT).show();
    }
  }

}
