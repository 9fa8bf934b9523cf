/*
 * Handles the reply to a feedback submission. On success it closes the progress dialog and
 * finishes the feedback activity with RESULT_OK; on error it closes the dialog, shows a
 * send-failed toast and leaves the activity open.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.yr.g.api.ApiListener;
import com.yr.reader.R;
import com.yr.view.ToastUtil;

final class FeedbackSendCallback implements ApiListener {

  final Dialog dialog;
  
  final FeedbackSendClickListener feedbackListener;
  
  FeedbackSendCallback(final FeedbackSendClickListener feedbackListener, final Dialog dialog) {
    super();
    this.feedbackListener = feedbackListener;
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see com.yr.g.api.ApiListener#onSuccess(java.lang.Object)
   */
  @Override
  public final void onSuccess (final Object result) {
    dialog.dismiss();
    // The result code is set before finish so that the caller receives it.
    this.feedbackListener.activity.setResult(Activity.RESULT_OK);
    this.feedbackListener.activity.finish();  
  }

  /* (non-Javadoc)
   * @see com.yr.g.api.ApiListener#onError(int)
   */
  @Override
  public final void onError (final int errorCode) {
    dialog.dismiss();
    ToastUtil.makeText(this.feedbackListener.activity, this.feedbackListener.activity.getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
  }

}
