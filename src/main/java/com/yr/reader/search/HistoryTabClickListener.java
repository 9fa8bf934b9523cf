/*
 * Click handler for the history tab: it selects the tab with true, then passes the clicked view on
 * to the fragment's tabClickListener.
 */
package com.yr.reader.search;

import android.view.View;

/**
 * tab切换监听
 */
final class HistoryTabClickListener implements View.OnClickListener {

    final SearchHomeFragment fragment;
    HistoryTabClickListener(SearchHomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.selectTab(true);
        fragment.tabClickListener.searchOnTabClick(v);
    }

}
