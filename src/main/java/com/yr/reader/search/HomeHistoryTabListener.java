package com.yr.reader.search;

import android.view.View;

final class HomeHistoryTabListener implements View.OnClickListener {

    final SearchHomeFragment fragment;
    HomeHistoryTabListener(SearchHomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.selectTab(false);
        fragment.scrollListener.searchOnTabClick(v);
    }

}
