/*
 * Receives progress, error, stop and completion reports for an offline download run.
 */
package com.yr.reader.setting;

import com.yr.error.ErrorInfo;

public interface OfflineDownloadListener {

  void onFinished ();
  
	void onError(ErrorInfo errorInfo);

	void onComplete(DownloadResult result);

	void onProgress(DownloadType type, int current, int total, String itemTitle);
}
