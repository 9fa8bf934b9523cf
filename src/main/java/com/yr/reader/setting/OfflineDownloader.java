/*
 * Runs an offline download. start builds a list of article list requests from the settings and the
 * RSS list, then posts DownloadStepRunnable steps through a Handler. The topic and picture
 * callbacks update the shared indexes and the picture URL set and post the next step, so only one
 * request is in flight at a time. stop sets a flag that the next step checks.
 */
package com.yr.reader.setting;

import android.os.Handler;

import com.yr.cache.ResourceCallback;
import com.yr.error.ErrorInfo;
import com.yr.util.AppContext;
import com.yr.reader.R;
import com.yr.reader.loader.ArticleLoader;
import com.yr.reader.loader.ResultCallback;
import com.yr.reader.request.ListRequest;
import com.yr.reader.rss.OfflineMode;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.reader.rss.RssConfigManager;
import com.yr.reader.rss.data.RssDataNode;
import com.yr.reader.rss.data.RssGroupData;
import com.yr.reader.rss.data.RssListData;
import com.yr.reader.rss.data.RssTopicData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class OfflineDownloader {

  /**
   * Cleared by stop, so every notify method checks it for null first.
   */
  OfflineDownloadListener listener;

  /**
   * Collects image URLs from downloaded articles; because it is a set, a URL found in several
   * articles is loaded only once.
   */
  Set pictureUrlSet  = new HashSet();

  List topics;

  /**
   * Starts empty and is filled from pictureUrlSet when the last topic finishes.
   */
  String[] pictureUrls = new String[0];

  int topicIndex = 0;

  int pictureIndex = 0;

  Boolean stopped = false;

  OfflineSettingManager offlineSetting;

  ArticleLoader articleLoader = new ArticleLoader();

  ResultCallback topicCallback;

  ResourceCallback pictureCallback;

  /**
   * Bound to the Looper of the thread that builds this object, so the steps run on that thread;
   * that thread must have a Looper.
   */
  private Handler handler = new Handler();
  
  public OfflineDownloader () {
    super();
    this.topicCallback = new TopicDownloadCallback(this);
    this.pictureCallback = new PictureDownloadCallback(this);
  }

  /**
   * Flattens the list: group nodes add their topics and other nodes add themselves. Example: nodes
   * [group with A and B, topic C] give [A, B, C], and a group with no data adds nothing.
   */
  private static List buildSubscriptionList (final RssListData listData) {
    List topics = new ArrayList();
    List nodes = listData.getItems();
    for (int i = 0; i < nodes.size(); i++) {
      RssDataNode node = (RssDataNode)nodes.get(i);
      if (node.isGroup()) {            
        RssGroupData groupData = (RssGroupData)node.getValue();
        if (groupData != null && groupData.getTopics() != null) {
          topics.addAll(groupData.getTopics());
        } else {
          topics.addAll(new ArrayList());
        }
      } else {
        topics.add((RssTopicData)node.getValue());
      }
    }
    return topics;
  }
  
  private void notifyError (ErrorInfo errorInfo) {
    if (this.listener != null) {
      this.listener.onError(errorInfo);
    }
  }
  
  final void notifyProgress (DownloadType type, int current, int total, String title) {
    if (this.listener != null) {
      this.listener.onProgress(type, current, total, title);
    }
  }
  
  final void scheduleNext () {
    // Posting the step, rather than calling it, makes it run from the message queue instead of
    // inside the previous callback.
    this.handler.post(new DownloadStepRunnable(this));
  }
  
  final void notifyFinished () {
    if (this.listener != null) {
      this.listener.onFinished();
    }
  }
  
	public final void stop() {
	  // Listeners get onFinished before they are dropped, so this order matters.
	  this.stopped = true;
	  this.notifyFinished();
	  this.listener = null;
	}
	
	public final void start(final OfflineDownloadListener listener) {
	  this.listener = listener;
	  this.offlineSetting = OfflineSettingManager.getInstance();
	  // NeverOn article mode refuses to start and reports an error.
	  if (this.offlineSetting.getArticleMode().equals(OfflineMode.NeverOn)) {
	    this.notifyError(new ErrorInfo());
	  } else {
  		final RssListData listData = RssConfigManager.getInstance().getRssList();
  		if (listData != null) {
  			// The two fixed lists come first, then one request for each subscribed topic, then the
  			// favourites list last; all of them use the saved docs count.
  			final List requests = new ArrayList();
  			requests.add(new ListRequest("gal", "10", "订阅精选",
  					this.offlineSetting.getDocsCount(), -1,  -1));
  			requests.add(new ListRequest("gal", "11", "微博好友在看",
  			    this.offlineSetting.getDocsCount(), -1,  -1));
  			List subscriptions = OfflineDownloader.buildSubscriptionList(listData);
  			for (int j = 0; j < subscriptions.size(); j++) {
  			  RssTopicData topicData = (RssTopicData)subscriptions.get(j);
  			  requests.add(new ListRequest("gal", topicData.getTopicId(), 
  			      topicData.getTitle(), this.offlineSetting.getDocsCount(), -1, -1));
  			}
  			requests.add(new ListRequest("gca", "12",  
  			    AppContext.getContext().getString(R.string.home_slidebar_listview_favorite), 
  			    this.offlineSetting.getDocsCount(), -1, -1));
  			// topics is replaced only when the RSS list exists; otherwise the value it already
  			// holds decides the check below.
  			this.topics = requests;
  		}
  		// Example: with two subscriptions there are five requests, topicIndex is reset to 0 and
  		// the first step is posted.
  		if (this.topics != null && this.topics.size() > 0) {
  			this.topicIndex = 0;
  			this.scheduleNext();
  		}
  		else {
  		  this.notifyError(new ErrorInfo());
  		}
	  }
	}
	
}
