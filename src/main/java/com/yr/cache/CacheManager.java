/*
 * Maps resource URLs to cache files, choosing between the external cache directory and the app's
 * internal cache directory. It can also report the size of the external cache or empty it. File
 * names are built from a hash of the URL plus an optional suffix. A single instance, created
 * lazily with the application context, serves the instance methods, while the static lookups take
 * a context directly.
 */
package com.yr.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.yr.log.Logger;
import com.yr.util.AppContext;
import com.yr.util.ExternalCacheUtil;
import com.yr.util.SpaceNotEnoughException;
import com.yr.util.StringUtils;

import java.io.File;
import java.io.IOException;

public final class CacheManager {
	private static Logger LOG = new Logger("CacheFSManager");
	private static CacheManager instance = null;
	private final Context context;

	private CacheManager(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance on the first call and checks again inside the lock, so that concurrent
	 * first calls build only one.
	 */
	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (".yr") {
				if (instance == null) {
					instance = new CacheManager(AppContext.getContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Looks up the name without the zip suffix, using a size of zero. A SpaceNotEnoughException is
	 * only printed, so the caller gets null instead.
	 */
	public static File getCacheFile(final Context context, final String url) {
		File file = null;
		try {
			file = getCacheFileForSize(context, url, 0, false);
		} catch (SpaceNotEnoughException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Prefers the external cache directory when it is mounted and has room for {@code size} bytes,
	 * otherwise falls back to the internal cache directory.
	 */
	public static File getCacheFileForSize(final Context context, final String resourceURL,
			final long size, boolean zip) throws SpaceNotEnoughException {
		File file = null;
		if (resourceURL != null) {
			// With zip set, the name gets an extra suffix, which gives DownloadTask a separate
			// temporary name next to the final one.
			String fileName = StringUtils.hash(resourceURL) + (zip ? ".yr" : "");
			File externalDir = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(externalDir.getPath());
			// External storage is chosen only when it is mounted and has more free bytes than
			// size. For example, 10 free blocks of 4096 bytes give 40960, so a 50000-byte request
			// falls through to internal storage.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
					&& size < (long) fs.getAvailableBlocks() * (long) fs.getBlockSize()) {
				file = ExternalCacheUtil.getExternalCacheDir(context) == null ? null : new File(ExternalCacheUtil.getExternalCacheDir(context),
						fileName);
				if (file != null && file.exists()) {
					// A hit on external storage has its modification time refreshed on each
					// lookup.
					file.setLastModified(System.currentTimeMillis());
				}
			} else {
				file = null;
			}
			if (file == null) {
				fs = new StatFs(Environment.getDataDirectory().getPath());
				// Internal storage is the last option, so a lack of room there is reported as an
				// exception rather than as null.
				if (size > (long) fs.getAvailableBlocks() * (long) fs.getBlockSize()) {
					throw new SpaceNotEnoughException();
				}
				File dataDir = context.getCacheDir();
				if (dataDir == null) {
					file = null;
				} else {
					if (!dataDir.exists()) {
						dataDir.mkdirs();
					}
					file = new File(context.getCacheDir(), fileName);
				}
			}
		}
		return file;
	}


	public final File getFile(final String resourceURL) {
		return CacheManager.getCacheFile(this.context, resourceURL);
	}

	/**
	 * Reports true when there is no external cache directory, since there is then nothing to
	 * clear.
	 */
	public final Boolean clearExternalCache() {
		File dir = ExternalCacheUtil.getExternalCacheDir(context);

		if (dir == null) {
			return true;
		}

		try {
			ExternalCacheUtil.clearDirectory(dir);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			LOG.error("failed to clear external cache", e);
		}
		return false;
	}

	/**
	 * Returns 0 when there is no external cache directory and -1 when measuring fails, so callers
	 * can tell the two cases apart.
	 */
	public final long getExternalCacheSize() {
		File dir = ExternalCacheUtil.getExternalCacheDir(context);

		if (dir == null) {
			return 0;
		}

		try {
			return ExternalCacheUtil.calculateSize(dir);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("failed to Calculate external cache", e);
		}

		return -1;
	}

}
