/*
 * Receives the outcome of removing the current query's subscription, a request started by
 * SearchRssClickListener. It shows a success or failure toast and then, in every case, ends
 * loading and refreshes the subscribe button.
 */
package com.yr.reader.search;

import com.yr.reader.R;
import com.yr.reader.rss.UpdateListener;
import com.yr.reader.rss.UpdateState;
import com.yr.view.ToastUtil;

final class SearchUnRssCallback implements UpdateListener {

    final SearchRssClickListener rssListener;
    SearchUnRssCallback(SearchRssClickListener rssListener){
        this.rssListener=rssListener;
    }

    @Override
    public final void onUpdateState(UpdateState result) {
        switch (result) {
            case UPDATE_SUCCESS:
                // 删除成功
                ToastUtil.makeText(rssListener.activity, R.string.search_unrss_success).show();
                break;
            // Any state other than UPDATE_SUCCESS is reported as a failed removal.
            default:
                // 删除失败
                ToastUtil.makeText(rssListener.activity, R.string.search_unrss_failed).show();
                break;
        }
        // 去除loading
        rssListener.activity.setLoading(false);
        // 修改按钮样式
        rssListener.activity.updateOrderButton();
    }

}
