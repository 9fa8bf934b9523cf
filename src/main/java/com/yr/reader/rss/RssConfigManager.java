/*
 * Keeps the signed-in user's subscription list in memory and issues the requests that fetch,
 * replace, add and remove topics. Fetches run on a private handler thread: scheduleRefresh posts
 * the fetch task, and the list callback stores the result and schedules the next fetch. Edits use
 * updateListener as a single busy slot. While it is set, new edits are answered with
 * IS_ALREADY_UPDATING, and notifyUpdateState reports and clears it. Edits record their intended
 * list in pendingList. Observing the user model raises a flag so the next fetched list is checked
 * for a merge.
 */
package com.yr.reader.rss;

import android.os.Handler;
import android.os.HandlerThread;

import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.util.StringUtils;
import com.yr.reader.ReaderApplication;
import com.yr.reader.api.GetRssListRequest;
import com.yr.reader.api.SubscribeRequest;
import com.yr.reader.api.UnsubscribeRequest;
import com.yr.reader.api.UpdateRssListRequest;
import com.yr.reader.cache.TopicGroupCache;
import com.yr.reader.request.ContentRequest;
import com.yr.reader.request.TitleRequest;
import com.yr.reader.request.TopicTitleRequest;
import com.yr.reader.request.UidRequest;
import com.yr.reader.rss.data.RssDataNode;
import com.yr.reader.rss.data.RssGroupData;
import com.yr.reader.rss.data.RssListData;
import com.yr.reader.rss.data.RssTopicData;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class RssConfigManager extends BaseModel implements Observer {

	private static RssConfigManager instance = null;
	Logger logger = new Logger("RssDataFetcher");
	/**
	 * Latest accepted list. It is null until fetched or loaded from the per-user cache, and
	 * getRssList hands out clones of it.
	 */
	RssListData rssList = null;
	/**
	 * The list an edit in flight expects to result. It is set together with updateListener by
	 * saveConfig and removeRss.
	 */
	RssListData pendingList = null;
	private Handler handler = null;
	/**
	 * Listener of the edit in flight. Non-null means an edit is pending, which blocks saveConfig,
	 * addRss and removeRss.
	 */
	private UpdateListener updateListener = null;
	/**
	 * Consecutive fetch errors. GetRssListCallback checks and increments it, and it is reset on
	 * success or when the network is down.
	 */
	int retryCount = 0;
	/**
	 * Set by update when the observed user changes, and consumed by the next successful fetch.
	 */
	boolean needCheckRssList = false;
	/**
	 * One shared task instance, so scheduleRefresh can remove a pending post before adding a new
	 * one.
	 */
	private Runnable fetchTask = new RssFetchRunnable(this);
	GetRssListRequest getRssListRequest = new GetRssListRequest(new GetRssListCallback(this));
	private UpdateRssListRequest updateRssListRequest = new UpdateRssListRequest(new RssUpdateCallback(this));
	private ApiListener topicAddListener = new TopicAddCallback(this);
	private ApiListener unsubscribeListener = new UnsubscribeCallback(this);
	
	/**
	 * Starts a dedicated looper thread so posted fetch tasks run off the caller's thread. It then
	 * registers for user-model changes.
	 */
	private RssConfigManager() {
		setState(ViewState.STATE_EMPTY);
		HandlerThread thread = new HandlerThread("RssDataFetcher");
		thread.start();
		handler = new Handler(thread.getLooper());
		UserInfoModel.getInstance().addObserver(this);
	}	

	/**
	 * Scans top-level topics and the topics inside each group, comparing the chosen text without
	 * regard to case. It returns a clone of the first match. Returns null on an empty list or
	 * keyword, on no match, or when an item has an unexpected type.
	 */
	private RssTopicData findTopic(String keyword, KeywordType type) {
		if (rssList == null || rssList.getItems() == null || rssList.getItems().size() == 0) { return null; }
		if (StringUtils.isEmpty(keyword)) { return null; }
		try {
			for (RssDataNode item : (List<RssDataNode>) rssList.getItems()) {
				if (item.isGroup()) {
					RssGroupData group = (RssGroupData) item.getValue();
					List list = group.getTopics();
					if (list == null || list.size() == 0) { continue; }
					for (Iterator i = list.iterator(); i.hasNext();) {
						RssTopicData v = (RssTopicData) i.next();
						String topic = getTopicText(v, type);
						if (StringUtils.isEmpty(topic)) { continue; }
						if (topic.equalsIgnoreCase(keyword)) {
							return (RssTopicData)v.clone();
						}
					}
				} else {
					RssTopicData v = (RssTopicData) item.getValue();
					String topic = getTopicText(v, type);
					if (StringUtils.isEmpty(topic)) { continue; }
					if (topic.equalsIgnoreCase(keyword)) {
						return (RssTopicData)v.clone();
					}
				}
			}
		} catch (ClassCastException e) {
			logger.error(e.getMessage());
			return null;
		}
		return null;
	}
	
	private static String getTopicText(RssTopicData topic, KeywordType type) {
		if (topic == null || type == null) { return null; }
		// Name lookups compare titles; any other type compares topic ids.
		return type == KeywordType.KEYWORD_TYPE_NAME ? topic.getTitle() : topic.getTopicId();
	}
	
	/**
	 * Removing before posting leaves a single pending fetch with the newest delay. For example, an
	 * error's 10 s retry replaces a pending 10 min refresh.
	 */
	synchronized void scheduleRefresh(int delayMillis) {
		handler.removeCallbacks(fetchTask);
		handler.postDelayed(fetchTask, delayMillis);
	}

	/**
	 * Reports to the edit's listener at most once and then clears the slot, so the next edit can
	 * start.
	 */
	synchronized void notifyUpdateState(UpdateState state) {
		if (updateListener != null) {
			updateListener.onUpdateState(state);
			updateListener = null;
		}
	}
	
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * Answers a caller's listener directly without touching the busy slot; a null listener is
	 * ignored.
	 */
	private static void notifyUpdateListener(UpdateListener listener, UpdateState state) {
		if (listener != null) {
			listener.onUpdateState(state);
		}
	}
	
	/**
	 * Caches the raw list data under the signed-in user's id, which getRssList reads when no list
	 * is held. Anonymous users are not cached.
	 */
	void saveRssList(String data) {
		if (!UserInfoModel.getInstance().isAnonymous()) {
			logger.debug("synCurDataToDatabase data = " + data);
			logger.info("getUserId() = " + UserInfoModel.getInstance().getCookieUserId());
			TopicGroupCache.getInstance().saveGroupInfo(UserInfoModel.getInstance().getCookieUserId(), data);
		}
	}

	public static synchronized RssConfigManager getInstance() {
		if (instance == null) {
			instance = new RssConfigManager();
		}
		return instance;
	}

	// 检查是否要合并已登陆与匿名时的订阅管理源
	void checkIfNeedMergeRssList() {
		// Runs once per user change. If the anonymous user's cached list, or the current list,
		// still hashes to the fetched list's suffix, nothing needs merging. Only when both differ
		// does the sync dialog appear, and no cached anonymous list means no dialog. Expects
		// rssList already set, as the list callback calls this right after setRssList.
		if(needCheckRssList){
			logger.debug("checkIfNeedMergeRssList");
			needCheckRssList = false;
			RssListData anonymousList = TopicGroupCache.getInstance().loadGroupInfo(UserInfoModel.getInstance().getYrudCookie());
			logger.debug("checkIfNeedMergeRssList default finger is :"+rssList.getSuffix());
			boolean isEmptyRssList = anonymousList == null;
			if (!isEmptyRssList) {
				if(anonymousList.computeTopicHash().equals(rssList.getSuffix())){
					logger.debug("checkIfNeedMergeRssList anynmous list have not been changed");
				}
				else if (rssList.computeTopicHash().equals(rssList.getSuffix())) {
					logger.debug("checkIfNeedMergeRssList login user list have not been changed");
				}else{
					ReaderApplication.getInstance().showRssSyncDialog();
				}
			}
		}
	}

	void resetRetryCount() {
		retryCount = 0;
	}
	
	/**
	 * Cancels any pending timed fetch and requests at once with a UidRequest, whereas the timed
	 * fetch passes null. The uid is the anonymous user's id, whose list the server merges in.
	 */
	public final void mergeRssList() {
		handler.removeCallbacks(fetchTask);
		setState(ViewState.STATE_FETCHING_DATA);
		getRssListRequest.request(new UidRequest());
	}

	/**
	 * A null list only sets the error state and keeps the held one. An equal list is not stored
	 * and setChanged is not called. The state then follows the held list: no items gives
	 * STATE_EMPTY, anything else STATE_DATA_READY.
	 */
	public final synchronized void setRssList(RssListData rssList) {
		if (rssList == null) {
			setState(ViewState.STATE_ERROR);
		} else {
			if (rssList.equals(this.rssList)) {
				logger.debug("Rss list data is not modified.");
			} else {
				this.rssList = rssList;
				logger.debug("Rss list data notify observers.");
				setChanged();
			}
			if (this.rssList == null || this.rssList.getItems() == null || this.rssList.getItems().isEmpty()) {
				setState(ViewState.STATE_EMPTY);	
			} else {
				setState(ViewState.STATE_DATA_READY);
			}
		}
	}
	
	/**
	 * Rejects the call when an edit is pending or the list is null. Otherwise it claims the busy
	 * slot, keeps the list as pendingList and sends its JSON in an update request.
	 */
	public final void saveConfig(RssListData rssList, UpdateListener listener) {
		if (updateListener != null) {
			notifyUpdateListener(listener, UpdateState.IS_ALREADY_UPDATING);
		} else if (rssList == null) {
			notifyUpdateListener(listener, UpdateState.UPDATE_FAILED);
		} else {
			updateListener = listener;
			pendingList = rssList;
			String content = pendingList.toJson().toString();
			logger.debug(content);
			updateRssListRequest.request(new ContentRequest(content));
		}
	}

	/**
	 * Checks run in order: blank topic, pending edit, then no list or already subscribed (both
	 * UPDATE_FAILED), length over 30, then 30 or more top-level items. A group counts as one item.
	 * For example, " news " is trimmed to "news" before the length and subscription checks.
	 */
	public final void addRss(String topic, UpdateListener listener) {
		if (topic == null || topic.trim().length() == 0) {
			notifyUpdateListener(listener, UpdateState.UPDATE_FAILED);
			return;
		}
		topic = topic.trim();
		if (updateListener != null) {
			notifyUpdateListener(listener, UpdateState.IS_ALREADY_UPDATING);
		} else if (rssList != null && rssList.getItems() != null && !isSubscribed(topic)) {
			if (topic.length() > 30) {
				notifyUpdateListener(listener, UpdateState.WORD_TOO_LONG);
			} else if (rssList != null && rssList.getItems() != null && rssList.getItems().size() >= 30) {
				notifyUpdateListener(listener, UpdateState.UPDATE_REACH_MAX_LIMIT);
			} else {
				updateListener = listener;
				new SubscribeRequest(topicAddListener).request(new TitleRequest(topic));
			}
		} else {
			notifyUpdateListener(listener, UpdateState.UPDATE_FAILED);
		}
	}
	
	/**
	 * Title match without regard to case; false when no list is held.
	 */
	public final boolean isSubscribed(String topic) {
		return findTopic(topic, KeywordType.KEYWORD_TYPE_NAME) != null;
	}

	/**
	 * Works on a clone of the list. The first title match is removed from its group or from the
	 * top level, and that clone becomes pendingList. It then claims the busy slot and unsubscribes
	 * by topic id. A group emptied this way stays in the list. No match, no list or an unexpected
	 * item type all give UPDATE_FAILED.
	 */
	public final void removeRss(String topic, UpdateListener listener) {
		if (topic == null || topic.trim().length() == 0) {
			notifyUpdateListener(listener, UpdateState.UPDATE_FAILED);
			return;
		}
		topic = topic.trim();
		if (updateListener != null) {
			notifyUpdateListener(listener, UpdateState.IS_ALREADY_UPDATING);
		} else if (rssList != null && rssList.getItems() != null && rssList.getItems().size() != 0) {
			RssListData copy = (RssListData) rssList.clone();
			try {
				for (RssDataNode item : (List<RssDataNode>) copy.getItems()) {
					if (item.isGroup()) {
						RssGroupData group = (RssGroupData) item.getValue();
						List list = group.getTopics();
						if (list == null || list.size() == 0) { continue; }
						for (Iterator i = list.iterator(); i.hasNext();) {
							RssTopicData v = (RssTopicData) i.next();
							String key = getTopicText(v, KeywordType.KEYWORD_TYPE_NAME);
							if (StringUtils.isEmpty(key)) { continue; }
							if (key.equalsIgnoreCase(topic)) {
								list.remove(v);
								pendingList = copy;
								updateListener = listener;
								new UnsubscribeRequest(unsubscribeListener).request(new TopicTitleRequest(v.getTopicId()));
								// Returning right after the removal stops iteration over the list
								// just modified.
								return;
							}
						}
					} else {
						RssTopicData v = (RssTopicData) item.getValue();
						String key = getTopicText(v, KeywordType.KEYWORD_TYPE_NAME);
						if (StringUtils.isEmpty(key)) { continue; }
						if (key.equalsIgnoreCase(topic)) {
							copy.getItems().remove(item);
							pendingList = copy;
							updateListener = listener;
							new UnsubscribeRequest(unsubscribeListener).request(new TopicTitleRequest(v.getTopicId()));
							return;
						}
					}
				}
			} catch (ClassCastException e) {
				logger.error(e.getMessage());
				notifyUpdateListener(listener, UpdateState.UPDATE_FAILED);
				return;
			}
			notifyUpdateListener(listener, UpdateState.UPDATE_FAILED);
		} else {
			notifyUpdateListener(listener, UpdateState.UPDATE_FAILED);
		}
	}

	/**
	 * When nothing is held, a signed-in user's cached list is loaded and kept as rssList. Returns
	 * a clone, or null when the user is anonymous or nothing is cached.
	 */
	public final synchronized RssListData getRssList() {
		if (rssList == null) {
			if (!UserInfoModel.getInstance().isAnonymous()) {
					rssList = TopicGroupCache.getInstance().loadGroupInfo(UserInfoModel.getInstance().getCookieUserId());
					logger.info("getUserId() = " + UserInfoModel.getInstance().getCookieUserId());
			}
			if (rssList == null) { return null; }
		}
		return (RssListData) rssList.clone();
	}

	/**
	 * Signed-in users fetch at once; anonymous users only get an error log.
	 */
	public final void startRefresh() {
		if (!UserInfoModel.getInstance().isAnonymous()) {
			scheduleRefresh(0);
		} else {
			logger.error("没有登录任何账户，请检查原因！");
		}
	}

	/**
	 * Fetches only when no list is held; otherwise does nothing.
	 */
	public final void trySync() {
		if (rssList == null) {
			startRefresh();
		}
	}

	/**
	 * Cancels the pending fetch and both list requests, and drops the held list. updateListener,
	 * pendingList and retryCount are left as they are.
	 */
	public final synchronized void reset() {
		handler.removeCallbacks(fetchTask);
		getRssListRequest.cancel();
		updateRssListRequest.cancel();
		setState(ViewState.STATE_EMPTY);
		rssList = null;
	}

	/**
	 * Only a notification from UserInfoModel that reports a changed user sets the flag.
	 */
	public final void update(Observable observable, Object data) {
		if ((observable == UserInfoModel.getInstance()
				&& UserInfoModel.getInstance().isUserChanged())) {
			logger.debug("mIsNeedCheckRssList = true");
			needCheckRssList = true;
		}
	}

}
