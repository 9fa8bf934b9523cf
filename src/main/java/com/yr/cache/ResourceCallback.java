/*
 * Receives the progress and the final result, a file or an error, of a resource load.
 */
package com.yr.cache;

import com.yr.error.ErrorInfo;

public interface ResourceCallback {

	/**
	 * DownloadTask reports a whole percent here.
	 */
	void onProgress(final int progress, final String resourceURL);

	void onFileLoaded(final String resourceURL, CachedFile file);
	void onLoadFailed(String resourceURL, ErrorInfo errorInfo);

}
