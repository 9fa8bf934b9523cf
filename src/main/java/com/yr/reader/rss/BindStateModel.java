/*
 * Singleton that holds the user's microblog bind list and tells observers when it changes.
 * Refreshes run on a dedicated handler thread. refreshData posts the refresh task, the task asks
 * for the bind list when the user state reports a changed user, and the callback stores a
 * differing list, notifies observers or schedules a retry. The callback writes bindList,
 * retryCount and onceListener directly. isBound, refreshData and clearBindList lock the instance;
 * setBindList and the callback do not.
 */
package com.yr.reader.rss;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.util.AppContext;
import com.yr.reader.rss.data.MblogBindItem;
import com.yr.reader.update.MicroblogType;

public final class BindStateModel extends Observable {
    private static BindStateModel instance;
    ApiListener apiCallback;
    List bindList;
    Context context;
    private Handler handler;
    private Logger logger;
    OnceListener onceListener;
    private Runnable refreshTask;
    int retryCount;

    private BindStateModel(Context context) {
        this.logger = new Logger("BindStateModel");
        this.handler = null;
        this.refreshTask = null;
        this.retryCount = 0;
        this.apiCallback = new BindStateCallback(this);
        this.bindList = null;
        this.context = context;
        // The thread must be started before getLooper. Posted tasks then run on this background
        // thread, not on the caller's thread.
        HandlerThread thread = new HandlerThread("BindStateModel");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.refreshTask = new BindRefreshTask(this);
    }

    public static synchronized BindStateModel getInstance() {
        BindStateModel bindStateModel;
        synchronized (BindStateModel.class) {
            if (instance == null) {
                instance = new BindStateModel(AppContext.getContext());
            }
            bindStateModel = instance;
        }
        return bindStateModel;
    }

    /**
     * Removing the task first keeps at most one refresh pending. A repeated call restarts the
     * delay instead of queueing another request, and a zero-delay refresh cancels a pending
     * ten-second retry.
     */
    private void scheduleRefresh(int delay) {
        this.handler.removeCallbacks(this.refreshTask);
        this.handler.postDelayed(this.refreshTask, delay);
    }

    // Lets the API callback schedule a retry after ten seconds.
    static void scheduleRetry(BindStateModel model) {
        model.scheduleRefresh(10000);
    }

    /**
     * Null-safe comparison: two nulls are equal, a null and a non-null are not, and otherwise
     * List.equals compares the elements in order.
     */
    static boolean listEquals(List list1, List list2) {
        boolean result = false;
        if (list1 == null) {
            if (list2 == null) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = list1.equals(list2);
        }
        return result;
    }

    /**
     * setChanged is needed because Observable.notifyObservers does nothing unless the changed flag
     * is set. getInstance returns this same singleton.
     */
    final void notifyDataChanged() {
        setChanged();
        getInstance().notifyObservers();
    }

    /**
     * Null or empty lists are ignored, so this method cannot clear the list. Observers hear only
     * about a list that differs from the one held.
     */
    public final void setBindList(List list) {
        if (list != null && list.size() != 0) {
            if (!listEquals(this.bindList, list)) {
                this.bindList = list;
                notifyDataChanged();
                return;
            }
            return;
        }
    }

    /**
     * For YUNYUN the answer is the user state's changed-user flag. For other platforms the method
     * returns the loaded flag of the first item whose source is the same enum constant. A null
     * list or no match gives false.
     */
    public final synchronized boolean isBound(MicroblogType platform) {
        boolean result = false;
        if (!platform.equals(MicroblogType.YUNYUN)) {
            if (this.bindList != null) {
                Iterator it = this.bindList.iterator();
                MblogBindItem item;
                do {
                    if (!it.hasNext()) {
                        result = false;
                        return result;
                    }
                    item = (MblogBindItem) it.next();
                } while (item.getSource() != platform);
                result = item.isLoaded();
            }
        } else {
            result = UserInfoModel.getInstance().isUserChanged();
        }
        return result;
    }

    /**
     * While a once listener is set, this method only logs. Otherwise it schedules an immediate
     * refresh.
     */
    public final synchronized void refreshData() {
        logger.info("refreshData");
        if (this.onceListener != null) {
            logger.info("refreshData this.mOnceListener != null");
        } else {
            this.onceListener = null;
            scheduleRefresh(0);
        }
    }

    /**
     * Only a null list triggers a refresh; an empty list that is not null does not.
     */
    public final void refreshIfEmpty() {
        if (this.bindList == null) {
            refreshData();
        }
    }

    /**
     * After this, refreshIfEmpty fetches again. Observers are not notified.
     */
    public final synchronized void clearBindList() {
        this.bindList = null;
    }
}
