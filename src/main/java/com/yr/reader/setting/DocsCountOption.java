package com.yr.reader.setting;

import com.yr.util.AppContext;
import com.yr.reader.R;

/**
 * One entry in the docs count list: equality uses only the count, and the recommended flag only
 * adds a suffix to the label.
 */
public final class DocsCountOption {

  final OfflineSettingActivity activity;

  private int count;

  private Boolean recommended;

  public DocsCountOption(final OfflineSettingActivity activity, int count,
      final Boolean recommended) {
    this.activity = activity;
    this.count = count;
    this.recommended = recommended;
  }

  public final int getCount() {
    return count;
  }

  @Override
  public final boolean equals(final Object otherObject) {
    // Example: an option for 20 marked recommended equals one for 20 that is not, so a plain count
    // can select the matching row.
    if (otherObject == null || !(otherObject instanceof DocsCountOption)) {
      return false;
    } else {
      return this.count == ((DocsCountOption) otherObject).count;
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {
    String piece = AppContext.getContext()
        .getString(R.string.piece);
    // Example: 20 marked recommended gives 20, then the piece string, then the recommend string in
    // parentheses.
    if (this.recommended) {
      return count
          + piece + " (" +  AppContext.getContext()
          .getString(R.string.recommend) + ")";
    } else {
      return count + piece;
    }
  }
}
