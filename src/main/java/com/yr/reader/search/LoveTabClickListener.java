/*
 * Click handler that selects the tab with false, then passes the clicked view on to the fragment's
 * tabClickListener.
 */
package com.yr.reader.search;

import android.view.View;

final class LoveTabClickListener implements View.OnClickListener {

    final SearchHomeFragment fragment;
    LoveTabClickListener(SearchHomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.selectTab(false);
        fragment.tabClickListener.searchOnTabClick(v);
    }

}
