/*
 * Caches the word TextView of one SuggestAdapter row; the field is filled in right after
 * construction.
 */
package com.yr.reader.search;

import android.widget.TextView;

final class SuggestViewHolder {
    TextView wordView;
    final SearchActivity activity;

    SuggestViewHolder(SearchActivity activity){
        this.activity=activity;
    }

}
