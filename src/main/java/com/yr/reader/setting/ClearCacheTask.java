/*
 * Clears the offline cache off the UI thread, then on the UI thread dismisses the progress dialog,
 * recomputes the shown cache size and toasts success or failure. A result of -1 means failure; any
 * other value is the total cache size measured after clearing.
 */
package com.yr.reader.setting;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.yr.cache.CacheManager;
import com.yr.reader.R;
import com.yr.reader.cache.TopicArticleDataHelper;
import com.yr.reader.rss.CacheUtils;
import com.yr.view.ToastUtil;

final class ClearCacheTask extends AsyncTask<Void, Void, Long> {

  /**
   * Gives access to the settings activity for its logger, its strings and computeCacheSize.
   */
  private final ClearOfflineCacheClickListener listener;
  
  private final Dialog dialog;
  
  ClearCacheTask(final ClearOfflineCacheClickListener listener, final Dialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  /* (non-Javadoc)
   * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
   */
  @Override
  protected final Long doInBackground (final Void... params) {
    return this.clearAndCalculate();
  }
  
  /* (non-Javadoc)
   * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
   */
  @Override
  protected final void onPostExecute (final Long result) {
    this.dialog.dismiss();
    // The size is recomputed on both outcomes, so the display matches whatever was left.
    this.listener.activity.computeCacheSize();
    // Example: clearExternalCache returning false gives -1 here, which leads to the failure toast.
    if (result == null || result == -1) {
      ToastUtil.makeText(this.listener.activity, this.listener.activity.getString(R.string.settingoffline_clear_failed), Toast.LENGTH_SHORT).show();
    } else {
      ToastUtil.makeText(this.listener.activity, this.listener.activity.getString(R.string.settingoffline_clear_ok), Toast.LENGTH_SHORT).show();
    }
  }
  
  private Long clearAndCalculate () {
    Long result;
    try {
      Boolean cleared = false;
      // Saved articles are cleared only after the external cache clear reports true, so a failed
      // first step leaves them in place.
      if (CacheManager.getInstance().clearExternalCache()) {
        TopicArticleDataHelper.getInstance().clearAllArticles();
        cleared = true;
      }
  
      if (cleared.booleanValue()) {
        result = CacheUtils.getTotalCacheSize();
      } else {
        result = -1l;
      }

    } catch (Exception e) {
      this.listener.activity.logger.error("clear and calculate offline Cache " + e.getMessage());
      result = -1l;
    }
    return result;
  }

}
