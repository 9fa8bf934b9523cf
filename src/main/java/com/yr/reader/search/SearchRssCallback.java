/*
 * Receives the outcome of adding the current query as a subscription, a request started by
 * SearchRssClickListener after it turned loading on. It shows a success or failure toast, then,
 * whatever the state, ends loading and refreshes the subscribe button.
 */
package com.yr.reader.search;

import com.yr.reader.R;
import com.yr.reader.rss.UpdateListener;
import com.yr.reader.rss.UpdateState;
import com.yr.view.ToastUtil;

final class SearchRssCallback implements UpdateListener {

    final SearchRssClickListener rssListener;
    SearchRssCallback(SearchRssClickListener rssListener){
        this.rssListener=rssListener;
    }
    @Override
    public final void onUpdateState(UpdateState result) {
        if (result != null) {
            rssListener.activity.logger.info("RssDataManager onUpdate result = " + result.toString());
        }
        switch (result) {
            case UPDATE_SUCCESS:
                // 添加成功
                ToastUtil.makeText(rssListener.activity, R.string.search_rss_success).show();
                break;
            // Any state other than UPDATE_SUCCESS is reported as a failure.
            default:
                // 添加失败
                ToastUtil.makeText(rssListener.activity, R.string.search_rss_failed).show();
                break;
        }
        // 去除loading
        rssListener.activity.setLoading(false);
        // 修改按钮样式
        rssListener.activity.updateOrderButton();
    }
}
