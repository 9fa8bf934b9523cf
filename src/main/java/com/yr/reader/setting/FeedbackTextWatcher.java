/*
 * Updates the remaining-characters counter as the feedback text changes. The counter shows the
 * remaining count out of 1000 and turns red once the limit is passed.
 */
package com.yr.reader.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.yr.reader.R;

final class FeedbackTextWatcher implements TextWatcher {

  private final SugFeedbackActivity activity;
  
  FeedbackTextWatcher(final SugFeedbackActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged (final Editable s) {
    // nothing
  }

  @Override
  public final void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {
    // nothing
  }

  @Override
  public final void onTextChanged (final CharSequence s, final int start, final int before, final int count) {
    final String editString = this.activity.feedbackEdit.getEditableText().toString();
    // Example: a countChars result of 1005 gives -5, which is shown as -5/1000 in red.
    final int remains = 1000 - SugFeedbackActivity.countChars(editString);
    // Blank input is set to gray first; the check below can still turn it red.
    if (editString.trim().length() == 0) {
      this.activity.remainsView.setTextColor(this.activity.getResources().getColor(R.color.setting_gray_word));
    }
    if (editString.trim().length() == 0 || remains < 0) {
      if (remains < 0) {
        this.activity.remainsView.setTextColor(Color.RED);
      }
      this.activity.remainsView.setText(remains + "/1000");
    } else {
      // Non-blank text within the limit also goes back to gray, which clears any earlier red.
      this.activity.remainsView.setTextColor(this.activity.getResources().getColor(R.color.setting_gray_word));
      this.activity.remainsView.setText(remains + "/1000");
    }
  }
  
}
