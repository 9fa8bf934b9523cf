/*
 * Singleton that caches the recommendation list. Creating the instance sends a list request, and
 * its callback stores a new list and notifies observers. Until that response arrives, getDataList
 * falls back to the list saved for the cookie user id, except for anonymous users.
 */
package com.yr.reader.rss;

import java.util.Observable;

import com.yr.log.Logger;
import com.yr.reader.api.GetGuessYouLoveListRequest;
import com.yr.reader.cache.GuessYouLoveDataHelper;
import com.yr.reader.rss.data.RssListData;

public final class GuessYouLoveModel extends Observable {
    private static GuessYouLoveModel instance;
    Logger logger;
    private RssListData dataList;

    private GuessYouLoveModel() {
        this.logger = new Logger("GuessYouLoveModel");
        this.dataList = null;
        new GetGuessYouLoveListRequest(new GuessYouLoveCallback(this)).request(null);
    }

    public static synchronized GuessYouLoveModel getInstance() {
        GuessYouLoveModel guessYouLoveModel;
        synchronized (GuessYouLoveModel.class) {
            if (instance == null) {
                instance = new GuessYouLoveModel();
            }
            guessYouLoveModel = instance;
        }
        return guessYouLoveModel;
    }

    /**
     * A null list is ignored. An equal list leaves the changed flag clear, so the callback's later
     * notifyObservers call reaches no one. This method marks the change but notifies no one
     * itself.
     */
    public final synchronized void setDataList(RssListData list) {
        if (list != null) {
            if (list.equals(this.dataList)) {
                this.logger.info("GuessYouLove list data is not modified.");
            } else {
                this.dataList = list;
                this.logger.info("GuessYouLove list data notify observers.");
                setChanged();
            }
        }
    }

    /**
     * Loads from storage only while no list is held and the user is not anonymous. The loaded
     * result, which may be null, is kept, so a null result lets the next call try again.
     */
    public final RssListData getDataList() {
        if (this.dataList == null && !UserInfoModel.getInstance().isAnonymous()) {
            this.dataList = GuessYouLoveDataHelper.getInstance().loadGuessYouLoveList(UserInfoModel.getInstance().getCookieUserId());
            this.logger.debug("getDataList() getUserId() = " + UserInfoModel.getInstance().getCookieUserId());
        }
        return this.dataList;
    }
}
