/*
 * Word click handler for a home suggestion row; it hands the row's current text to the fragment's
 * searchListener as the chosen query.
 */
package com.yr.reader.search;

import android.view.View;

final class SuggestItemClickListener implements View.OnClickListener {

    final HomeSuggestAdapter adapter;
    final HomeSuggestViewHolder holder;

    SuggestItemClickListener(HomeSuggestAdapter adapter, HomeSuggestViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public final void onClick(View v) {
        adapter.fragment.searchListener.onSuggestSelected(String.valueOf(holder.wordView.getText()));
    }

}
