package com.yr.reader.search;

import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.g.api.ApiResponse;
import com.yr.reader.rss.data.RssEntryListHolder;

final class SuggestApiCallback implements ApiListener {

    // 请求编号
    private int requestId;

    final SearchActivity activity;
    public  SuggestApiCallback(SearchActivity activity){
        this.activity=activity;
        // Each callback takes a new number from latestSuggestRequest, so starting a newer request makes
        // every older one stale.
        this.requestId=++activity.latestSuggestRequest;
    }

    private final synchronized void handleApiResult(ApiResponse resp) {
        Logger.debug("suggest api", "on api Completed!");
        // Only the latest request may replace suggestResult; stale responses are dropped.
        if (requestId == activity.latestSuggestRequest) {
            // 写入cache
            if (resp != null && resp instanceof RssEntryListHolder) {
                activity.suggestResult = (RssEntryListHolder) resp;
                activity.messageHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public final synchronized void onError(int errorCode) {
        Logger.debug("suggest api", "on api error!");
        // An error on the latest request still sends message 0, with an empty holder.
        if (requestId == activity.latestSuggestRequest) {
            // 填入空cache
            activity.suggestResult = new RssEntryListHolder();
            activity.messageHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        handleApiResult((ApiResponse) o);
    }

}
