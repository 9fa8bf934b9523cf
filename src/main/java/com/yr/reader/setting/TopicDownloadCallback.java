/*
 * Handles each topic's article list in an offline run: it adds image URLs from every article's
 * content to the downloader's set, then moves to the next topic whether the request succeeded,
 * returned nothing or failed.
 */
package com.yr.reader.setting;

import com.yr.reader.loader.ResultCallback;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.rss.TopicPageInfo;
import com.yr.util.StringUtils;
import com.yr.error.ErrorInfo;

import java.util.List;

final class TopicDownloadCallback implements ResultCallback {

  private final OfflineDownloader downloader;
  
  TopicDownloadCallback(final OfflineDownloader downloader) {
    super();
    this.downloader = downloader;
  }
  
  /**
   * After the last topic, the set is copied into pictureUrls so the picture phase can index it.
   * Example: with 5 topics, the fifth callback brings topicIndex to 5 and triggers the copy.
   */
  private void advance () {
    this.downloader.topicIndex++;
    if (this.downloader.topicIndex == this.downloader.topics.size()) {
      // toArray returns a new array of the set's size when the array passed in is too small, as
      // the initial empty one is.
      this.downloader.pictureUrls = (String[]) this.downloader.pictureUrlSet
          .toArray(this.downloader.pictureUrls);
    }
    this.downloader.scheduleNext();
  }

  /* (non-Javadoc)
   * @see com.yr.reader.loader.ResultCallback#onError(com.yr.error.ErrorInfo)
   */
  @Override
  public final void onError (final ErrorInfo errorInfo) {
    // A failed topic is skipped, so one bad list does not stop the run.
    this.advance();
  }

  /* (non-Javadoc)
   * @see com.yr.reader.loader.ResultCallback#onResult(java.lang.Object)
   */
  @Override
  public final void onResult (final Object pageData) {
    final TopicPageInfo topicPageInfo = (TopicPageInfo)pageData;
    if (topicPageInfo != null) {
      final List books = topicPageInfo.getItems();
      for (int n = 0; n < books.size(); n++) {
        BookEntry book = (BookEntry)books.get(n);
        // URLs are pulled from each article's content, and duplicates collapse in the set.
        final List pictureUrls = StringUtils.extractImageUrls(book.getContent());
        this.downloader.pictureUrlSet.addAll(pictureUrls);
      }
    }
    // A missing page moves on too, as a failed one does.
    this.advance();
  }

}
