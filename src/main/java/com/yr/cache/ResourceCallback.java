package com.yr.cache;

import com.yr.error.ErrorInfo;

public interface ResourceCallback {

	/**
	 * DownloadTask also uses this for progress, passing a whole percent as errorCode.
	 */
	void onError(final int errorCode, final String resourceURL);

	void onFileLoaded(final String resourceURL, CachedFile file);
	void onDataLoaded(String resourceURL, ErrorInfo errorInfo);

}
