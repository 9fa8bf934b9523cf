/*
 * Loads resources through the cache and merges concurrent requests for the same URL. The first
 * caller starts one DownloadTask, and later callers join the listener set for that URL. The loader
 * is itself the task's callback and passes each event to every waiting callback. It removes the
 * URL's entry on success or failure, so a later load starts a new download.
 */
package com.yr.cache;

import com.yr.error.ErrorInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ResourceLoader implements ResourceCallback {

	private static final ResourceLoader INSTANCE = new ResourceLoader();
	private static CacheManager cacheManager;

	// Resource URL -> set of callbacks waiting for that resource
	private static Map listeners = new HashMap();

	private ResourceLoader() {
	}

	/**
	 * Also assigns the shared CacheManager that load uses.
	 */
	public static ResourceLoader getInstance() {
		ResourceLoader.cacheManager = CacheManager.getInstance();
		return ResourceLoader.INSTANCE;
	}

	@Override
	public final void onProgress(final int progress, final String resourceURL) {
		// The entry is kept because the download is still running.
		synchronized (listeners) {
			if (listeners.get(resourceURL) != null) {
				Iterator iterator = ((Set) listeners.get(resourceURL)).iterator();

				while (iterator.hasNext()) {
					((ResourceCallback) iterator.next()).onProgress(progress, resourceURL);
				}
			}
		}
	}

	public final void load(final ResourceCallback callback, final String resourceURL) {
		File file = cacheManager.getFile(resourceURL);

		// A cache hit is reported at once on the calling thread and creates no download or
		// listener entry.
		if (file != null && file.exists()) {
			callback.onFileLoaded(resourceURL, new CachedFile(file));
		} else {
			synchronized (listeners) {
				if (listeners.get(resourceURL) != null) {
					((Set) listeners.get(resourceURL)).add(callback);
				} else {
					// Because this is a set, a callback that calls load twice while waiting is
					// held only once.
					Set set = new HashSet();
					set.add(callback);
					synchronized (listeners) {
						listeners.put(resourceURL, set);
					}

					DownloadTask task = new DownloadTask(this);

					task.execute(new String[] { resourceURL });
				}
			}

		}
	}

	@Override
	public final void onFileLoaded(final String resourceURL, CachedFile file) {
		synchronized (listeners) {
			if (listeners.get(resourceURL) != null) {
				Iterator iterator = ((Set) listeners.get(resourceURL)).iterator();

				while (iterator.hasNext()) {
					((ResourceCallback) iterator.next()).onFileLoaded(resourceURL, file);
				}

				listeners.remove(resourceURL);
			}
		}
	}

	@Override
	public final void onLoadFailed(final String resourceURL, ErrorInfo errorInfo) {
		synchronized (listeners) {
			if (listeners.get(resourceURL) != null) {
				Iterator iterator = ((Set) listeners.get(resourceURL)).iterator();

				while (iterator.hasNext()) {
					((ResourceCallback) iterator.next()).onLoadFailed(resourceURL, errorInfo);
				}

				listeners.remove(resourceURL);
			}
		}
	}
}
