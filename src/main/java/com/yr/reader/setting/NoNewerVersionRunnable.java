/*
 * Shows the no-newer-version toast; CheckUpdateCallback posts it with runOnUiThread when the state
 * is neither of the update states.
 */
package com.yr.reader.setting;

import android.widget.Toast;

import com.yr.reader.R;
import com.yr.view.ToastUtil;

final class NoNewerVersionRunnable implements Runnable {

  private final CheckUpdateCallback callback;
  
  NoNewerVersionRunnable(CheckUpdateCallback callback) {
    this.callback = callback;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run () {
    ToastUtil.makeText(this.callback.activity, this.callback.activity.getString(R.string.no_newer_version_tip), Toast.LENGTH_SHORT).show();
  }

}
