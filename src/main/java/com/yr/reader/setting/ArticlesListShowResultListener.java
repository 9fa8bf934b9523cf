/*
 * Result handler for a screen started from SettingActivity. When the result reports a change, it
 * reloads the stored FontSettings into the activity and redraws the font size.
 */
package com.yr.reader.setting;

import android.content.Intent;

import com.yr.activity.ActivityResultListener;
import com.yr.util.SettingsStore;
import com.yr.reader.rss.FontSettings;

final class ArticlesListShowResultListener implements ActivityResultListener {

  private final SettingActivity activity;
  
  ArticlesListShowResultListener(final SettingActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see com.yr.activity.ActivityResultListener#onResult(int, android.content.Intent)
   */
  @Override
  public final void onResult (final int resultCode, final Intent data) {
    // Only an "ischanged" value of true triggers a reload. FontSettings is read back from the
    // store, with a fresh FontSettings passed as the default, before the font size is redrawn.
    final boolean changed = data.getExtras().getBoolean("ischanged");
    // A missing "ischanged" extra reads as false from the Bundle, so nothing is reloaded.
    if (changed) {
      this.activity.fontSettings = (FontSettings) SettingsStore.load(FontSettings.class.getName(), new FontSettings());
        activity.refreshFontSize();
    }
  }

}
