/*
 * Performs one step of an offline download run each time it is posted: it requests the next
 * topic's article list, loads the next collected picture, or ends the run. Topics come first, and
 * the callbacks move the indexes forward and post the next step. The stop flag and the mode
 * settings are checked again at every step.
 */
package com.yr.reader.setting;

import com.yr.cache.ResourceLoader;
import com.yr.util.AppContext;
import com.yr.net.NetworkUtil;
import com.yr.reader.request.ListRequest;
import com.yr.reader.rss.OfflineMode;

final class DownloadStepRunnable implements Runnable {

  private final OfflineDownloader downloader;
  
  DownloadStepRunnable(final OfflineDownloader downloader) {
    super();
    this.downloader = downloader;
  }

  @Override
  public final void run () {
    // stop() also clears the listener, so after a stop this notification reaches no one.
    if (this.downloader.stopped) {
      this.downloader.notifyFinished();
    } else if (this.downloader.topicIndex < this.downloader.topics.size()) {
      // Topics are downloaded only in IsAlwaysOn mode, or in OnIfWifi mode while Wi-Fi is
      // connected; otherwise the run ends with onFinished.
      if ((this.downloader.offlineSetting.getArticleMode().equals(OfflineMode.OnIfWifi) && NetworkUtil
          .isWifiConnected(AppContext.getContext()))
          || this.downloader.offlineSetting.getArticleMode().equals(OfflineMode.IsAlwaysOn)) {
        ListRequest request = (ListRequest) this.downloader.topics
            .get(this.downloader.topicIndex);
        if (request != null) {
          downloader.notifyProgress(DownloadType.Topic, this.downloader.topicIndex, this.downloader.topics.size(), request.getTitle());
          this.downloader.articleLoader.requestArticles(request, this.downloader.topicCallback, 2);
        } else {
          // A null request is treated as an empty result, which still moves on to the next topic.
          this.downloader.topicCallback.onResult(null);
        }
      } else {
        this.downloader.notifyFinished();
      }
    } else {
      // With no picture URLs the run is complete once the topics are done.
      if (this.downloader.pictureUrls == null
          || this.downloader.pictureUrls.length == 0) {
            if (this.downloader.listener != null) {
              this.downloader.listener.onComplete(null);
            }
            return;
      }
      // Example: after three of three pictures, index 3 is not below length 3, so the run
      // completes; NeverOn picture mode completes without loading any.
      if (this.downloader.pictureIndex >= this.downloader.pictureUrls.length
          || this.downloader.offlineSetting.getPictureMode().equals(OfflineMode.NeverOn)) {
        if (this.downloader.listener != null) {
          this.downloader.listener.onComplete(null);
        }
      } else {
        if ((this.downloader.offlineSetting.getPictureMode().equals(OfflineMode.OnIfWifi) && NetworkUtil
            .isWifiConnected(AppContext.getContext()))
            || this.downloader.offlineSetting.getPictureMode().equals(OfflineMode.IsAlwaysOn)) {
          String pictureUrl = this.downloader.pictureUrls[this.downloader.pictureIndex];
          // The set size equals the array length here, because the array was copied from the set
          // when the last topic finished.
          this.downloader.notifyProgress(DownloadType.Picture, this.downloader.pictureIndex, this.downloader.pictureUrlSet.size(), ""); 
          ResourceLoader.getInstance().load(
              this.downloader.pictureCallback, pictureUrl);
        } else {
          this.downloader.notifyFinished();
        }
      }
    }
  }

}
