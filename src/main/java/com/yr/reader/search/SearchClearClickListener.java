/*
 * Clear-button handler: it empties the search box, drops its focus and returns the screen to the
 * search home state, in that order.
 */
package com.yr.reader.search;

import android.view.View;

/**
 * 清除搜索框
 */
final class SearchClearClickListener implements View.OnClickListener {

    final SearchActivity activity;
    SearchClearClickListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchEditText.setText("");
        activity.editFocused = false;
        activity.focusEditText();
        activity.changeSearchState(SearchState.STATE_SEARCH_HOME);
    }

}
