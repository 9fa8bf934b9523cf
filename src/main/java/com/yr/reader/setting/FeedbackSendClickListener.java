/*
 * Checks the feedback text and, if it is acceptable, sends it with FeedbackRequest while a
 * progress dialog is shown; FeedbackSendCallback handles the reply.
 */
package com.yr.reader.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.yr.reader.R;
import com.yr.reader.api.FeedbackRequest;
import com.yr.reader.request.AppInfoRequest;
import com.yr.view.ToastUtil;
import com.yr.view.dialog.DialogFactory;

final class FeedbackSendClickListener implements View.OnClickListener {

  final SugFeedbackActivity activity;
  
  FeedbackSendClickListener(final SugFeedbackActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick (final View v) {
    String text = this.activity.feedbackEdit.getEditableText().toString().trim();
    // Blank or whitespace-only input is refused with a toast, because the text was trimmed.
    if (text == null || text.length() == 0) {
      ToastUtil.makeText(this.activity, this.activity.getString(R.string.send_content_notnull), Toast.LENGTH_SHORT).show();
    } else {
      // The limit is 1000 as counted by countChars; a count of exactly 1000 still passes.
      if ((1000 - SugFeedbackActivity.countChars(text)) < 0) {
        ToastUtil.makeText(this.activity, this.activity.getString(R.string.send_content_toolong), Toast.LENGTH_SHORT).show();
      } else {     
        final AppInfoRequest request = new AppInfoRequest();
        request.source = "";
        // The suffix is added after the length check, so it does not count toward the limit.
        text += (" (" + this.activity.getDefaultFeedbackText() + ")");
        request.tag = text;
        final Dialog dialog = DialogFactory.createProgressDialog(this.activity, "");
        dialog.show();
        new FeedbackRequest(new FeedbackSendCallback(this, dialog)).request(request);
      }
    }
  }

}
