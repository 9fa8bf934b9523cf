/*
 * Delete-button handler for a home suggestion row; it removes the history entry whose text the row
 * shows at click time.
 */
package com.yr.reader.search;

import android.view.View;

final class SuggestButtonClickListener implements View.OnClickListener {

    final HomeSuggestAdapter adapter;
    final HomeSuggestViewHolder holder;

    SuggestButtonClickListener(HomeSuggestAdapter adapter, HomeSuggestViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public final void onClick(View v) {
        adapter.fragment.removeHistory(holder.wordView.getText().toString());
    }

}
