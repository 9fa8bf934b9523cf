/*
 * Click handler for one list mode row: it switches the shared font settings to that mode, saves
 * them, flags the activity as changed and redraws the list.
 */
package com.yr.reader.setting;

import android.view.View;

import com.yr.util.SettingsStore;
import com.yr.reader.rss.FontSettings;
import com.yr.reader.rss.ListMode;

final class ArticleModeClickListener implements View.OnClickListener {

  private final ListMode mode;

  private final ArticlesListAdapter adapter;

  ArticleModeClickListener(final ArticlesListAdapter adapter, final ListMode mode) {
    super();
    this.adapter = adapter;
    this.mode = mode;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick (final View v) {
    // Tapping the mode that is already selected does nothing, so there is no save and no redraw.
    if (this.adapter.setting.getListMode() != this.mode) {
      this.adapter.setting.setListMode(this.mode);
      SettingsStore.save(FontSettings.class.getName(), this.adapter.setting);
      this.adapter.activity.changed = true;
      this.adapter.notifyDataSetChanged();
    }
  }

}
