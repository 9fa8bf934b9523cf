/*
 * Handles the recommendation list response for the recommendation model. On success it casts the
 * response to list data and, unless the user is anonymous, saves the list's tag under the cookie
 * user id. It then stores the list through setDataList and passes the items to notifyObservers.
 * Observers are called only when setDataList marked the model changed. Errors are only logged.
 */
package com.yr.reader.rss;

import com.yr.g.api.ApiListener;
import com.yr.g.api.ApiResponse;
import com.yr.reader.cache.GuessYouLoveDataHelper;
import com.yr.reader.rss.data.RssListData;

final class GuessYouLoveCallback implements ApiListener {
    final GuessYouLoveModel owner;

    GuessYouLoveCallback(GuessYouLoveModel model) {
        this.owner = model;
    }

    private synchronized void handleDataList(ApiResponse response) {
        owner.logger.debug("on api Completed!");
        RssListData list = (RssListData) response;
        if (!UserInfoModel.getInstance().isAnonymous()) {
            owner.logger.debug("onApiCompleted getUserId() = " + UserInfoModel.getInstance().getCookieUserId());
            GuessYouLoveDataHelper.getInstance().saveGuessYouLoveList(UserInfoModel.getInstance().getCookieUserId(), list.getTag());
        }
        owner.setDataList(list);
        owner.notifyObservers(list.getItems());
    }

    @Override
    public final synchronized void onError(int code) {
        owner.logger.debug("on api error!");
    }

    @Override
    public final void onSuccess(Object data) {
        handleDataList((ApiResponse) data);
    }
}
