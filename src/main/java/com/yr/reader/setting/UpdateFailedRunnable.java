/*
 * Ends a failed update check on the UI thread: it closes the progress dialog, re-enables the
 * version check item so the user can try again, and shows a failure toast.
 */
package com.yr.reader.setting;

import android.widget.Toast;

import com.yr.reader.R;
import com.yr.view.ToastUtil;

final class UpdateFailedRunnable implements Runnable {

  private final CheckUpdateCallback callback;
  
  UpdateFailedRunnable(final CheckUpdateCallback callback) {
    super();
    this.callback = callback;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run () {
    this.callback.dialog.dismiss();
    this.callback.activity.detectVersionItem.setEnabled(true);
    ToastUtil.makeText(this.callback.activity, this.callback.activity.getString(R.string.check_update_failure),
        Toast.LENGTH_SHORT).show();
  }

}
