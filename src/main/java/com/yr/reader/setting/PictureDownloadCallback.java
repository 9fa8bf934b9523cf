/*
 * Moves the picture phase of an offline download forward: whether a picture loads or fails, it
 * moves to the next URL and posts the next step, so one failure does not stop the run.
 */
package com.yr.reader.setting;

import com.yr.cache.CachedFile;
import com.yr.cache.ResourceCallback;
import com.yr.error.ErrorInfo;

final class PictureDownloadCallback implements ResourceCallback {

  private final OfflineDownloader downloader;
  
  PictureDownloadCallback(final OfflineDownloader downloader) {
    super();
    this.downloader = downloader;
  }

  /* (non-Javadoc)
   * @see com.yr.cache.ResourceCallback#onProgress(int, java.lang.String)
   */
  @Override
  public final void onProgress (int progress, String url) {
    
  }

  /* (non-Javadoc)
   * @see com.yr.cache.ResourceCallback#onFileLoaded(java.lang.String, com.yr.cache.CachedFile)
   */
  @Override
  public final void onFileLoaded (final String url, final CachedFile file) {
    // The index is incremented before posting so that the next step reads the following URL.
    this.downloader.pictureIndex++;
    this.downloader.scheduleNext();
  }

  /* (non-Javadoc)
   * @see com.yr.cache.ResourceCallback#onLoadFailed(java.lang.String, com.yr.error.ErrorInfo)
   */
  @Override
  public final void onLoadFailed (final String url, final ErrorInfo errorInfo) {
    // Failed pictures are skipped with no retry and no error report.
    this.downloader.pictureIndex++;
    this.downloader.scheduleNext();
  }

}
