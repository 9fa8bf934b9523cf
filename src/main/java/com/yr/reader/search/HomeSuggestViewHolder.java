/*
 * Caches a home suggestion row's word and button views; HomeSuggestAdapter fills both fields right
 * after constructing it.
 */
package com.yr.reader.search;

import android.widget.ImageView;
import android.widget.TextView;

final class HomeSuggestViewHolder {
    TextView wordView;
    ImageView buttonView;

    final SearchHomeFragment fragment;
    HomeSuggestViewHolder(SearchHomeFragment fragment){
        this.fragment=fragment;

    }

}
