/*
 * Click handler that swaps the fragment's loveItems for the current data of the GuessYouLoveModel
 * singleton, then redraws the list.
 */
package com.yr.reader.search;

import android.view.View;

import com.yr.reader.rss.GuessYouLoveModel;

/**
 * 刷新按钮监听
 */
final class HomeRefreshClickListener implements View.OnClickListener {

    final SearchHomeFragment fragment;
    HomeRefreshClickListener(SearchHomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View v) {
        if (GuessYouLoveModel.getInstance().getDataList() != null) {
            // 切换新数据
            fragment.loveItems = SearchHomeFragment.toItemList(GuessYouLoveModel.getInstance().getDataList().getItems());
        }
        // Runs even when the model has no data list yet, in which case the old loveItems are
        // simply shown again.
        fragment.refreshList();
    }

}
