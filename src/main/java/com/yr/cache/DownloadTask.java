/*
 * Fetches a resource over HTTP on a background thread, streams it into a temporary file, then
 * renames that file to its final cache or target location. Errors are recorded in one ErrorInfo
 * with a numeric code rather than thrown. The downloaded flag, set only after a successful rename,
 * decides in onPostExecute whether the callback hears onFileLoaded or onLoadFailed.
 */
package com.yr.cache;

import android.os.AsyncTask;

import com.yr.error.ErrorInfo;
import com.yr.net.HttpClient;
import com.yr.log.Logger;
import com.yr.util.AppContext;
import com.yr.util.IoUtil;
import com.yr.util.SpaceNotEnoughException;
import com.yr.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads one URL. params[0] is the URL and an optional params[1] is a target path. Progress is
 * reported through onProgress as a percent.
 */
public final class DownloadTask extends AsyncTask {
	private ResourceCallback callback = null;
	private Logger logger = new Logger("DownloadTask");
	private String url;

	/**
	 * Collects the failure code, message and cause across the catch blocks of download, and is
	 * passed to onLoadFailed.
	 */
	private ErrorInfo error = new ErrorInfo();
	private boolean downloaded = false;

	public DownloadTask(ResourceCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns the CachedFile on success and null on failure, with the failure recorded in error.
	 * The finally block consumes the entity and closes both streams on every path.
	 */
	private CachedFile download(String resourceURL, String obbPath) {
		if (resourceURL == null) {
			return null;
		}

		logger.debug("Start download resource: " + resourceURL);
		long startTime = System.currentTimeMillis();
		this.url = resourceURL;
		FileOutputStream os = null;
		InputStream is = null;

		HttpEntity httpEntity = null;
		try {
			final HttpGet get = new HttpGet(resourceURL);
			final HttpResponse httpResponse = HttpClient.execute(get);
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
				error.setCode(9005);
				error.setMessage("TIME OUT");
			}
			// Any status other than 200 ends in the IOException handler below, which keeps a 408 as
			// the timeout code.
			if (statusCode != HttpStatus.SC_OK) {
				throw new IOException("Unexpected Http status code " + statusCode);
			}

			httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
			int current = 0;
			float total = httpEntity.getContentLength();
			float percent = 0;
			float progress = 0;
			File tempFile = null;

			// Without a target path, the temporary file takes the zip-suffixed cache name and is
			// sized by the declared content length, so the space check can pick a directory or
			// throw. With a target path, the temporary file is that path plus a tmp suffix.
			if (StringUtils.isEmpty(obbPath)) {
				tempFile = CacheManager.getCacheFileForSize(AppContext.getContext(), resourceURL, httpEntity.getContentLength(), true);
			} else {
				tempFile = new File(obbPath + "tmp");
			}
			os = new FileOutputStream(tempFile);

			byte[] buff = new byte[4096];
			int read = 0;
			while (true) {
				read = is.read(buff, 0, buff.length);
				if (-1 == read) {
					break;
				}

				os.write(buff, 0, read);

				current = current + read;

				// For example, with a 100000-byte body, one full 4096-byte read gives about 4.1
				// percent and is not reported. A second read gives about 8.2 percent, which is
				// published as 8 and becomes the new baseline.
				percent = ((float) current / total) * 100;
				// Report progress only after it has grown by more than 5 percent
				if (percent - progress > 5) {
					publishProgress(new Integer[] { (int) percent });
					logger.debug("Progress: " + percent);
					progress = percent;
				}
			}

			File cachedFile = null;

			if (obbPath != null && !"".equals(obbPath)) {
				cachedFile = new File(obbPath);
			} else {
				cachedFile = CacheManager.getCacheFile(AppContext.getContext(), resourceURL);
			}

			// The final name is given only after the stream has ended, so a download cut off
			// partway never takes it.
			if (!tempFile.renameTo(cachedFile)) {
				throw new IOException("Could not move the download to " + cachedFile);
			}
			final CachedFile cfile = new CachedFile(cachedFile);
			long endTime = System.currentTimeMillis();
			logger.debug("Time:" + (float) (endTime - startTime) / 1000);
			// Set as the last step of the success path; onPostExecute relies on this flag rather
			// than on the return value.
			downloaded = true;

			return cfile;

		} catch (FileNotFoundException fe) {
			error.setCode(9001);
			error.setMessage("Download resource FileNotFoundException");
			error.setException(fe);
			logger.error("Download resource FileNotFoundException: " + fe);
		} catch (IllegalStateException ie) {
			error.setCode(9002);
			error.setMessage("Download resource FileNotFoundException");
			error.setException(ie);
			logger.error("Download resource IllegalStateException: " + ie);
		} catch (IOException e) {
			// An UnknownHostException maps to 404. Socket timeouts, socket errors mentioning
			// TIMEDOUT, and an earlier 408 map to 9005. Other I/O errors map to 9003.
			if (e instanceof UnknownHostException) {
				error.setCode(404);
				error.setMessage("Download resource SC_NOT_FOUND");
				error.setException(e);
			} else if ((e instanceof SocketException && String.valueOf(e.getMessage()).contains("TIMEDOUT")) || e instanceof SocketTimeoutException
					|| error.getCode() == 9005) {
				error.setCode(9005);
				error.setMessage("Download resource TIMEOUT");
				error.setException(e);
			} else {
				error.setCode(9003);
				error.setMessage("Download resource IOEXCEPTION");
				error.setException(e);
			}
			logger.error("Download resource IOException: " + e);
		} catch (SpaceNotEnoughException se) {
			error.setCode(9101);
			error.setMessage("SpaceNotEnough");
			error.setException(se);
			se.printStackTrace();
		} catch (Exception e) {
			error.setCode(9003);
			error.setMessage("Other exception");
			error.setException(e);
			e.printStackTrace();
		} finally {
			HttpClient.consume(httpEntity);
			IoUtil.closeQuietly(is);
			IoUtil.closeQuietly(os);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// With one parameter the resource is downloaded into the cache; a second parameter gives
		// an explicit target path.
		if (params != null && params.length > 1) {
			return this.download((String) params[0], (String) params[1]);
		} else {
			return this.download((String) params[0], null);
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// This runs on the UI thread. Without a complete download, the collected error goes to
		// onLoadFailed.
		if (!downloaded) {
			callback.onLoadFailed(url, error);
		} else {
			callback.onFileLoaded(url, (CachedFile) result);
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		// The only publishProgress call in this class passes an Integer array holding one whole
		// percent.
		Integer[] intValues = (Integer[]) values;
		callback.onProgress(intValues[0], url);
		super.onProgressUpdate(values);
	}
}
