/*
 * Keeps a queue of log file paths found on external storage and sends them one at a time through a
 * callback. The object is also the listener that hears each send's result. startSending starts a
 * sender thread that reads the head file and hands its text to the callback. onSuccess deletes
 * that file, and both outcomes drop the head path and start the next send. The reporting flag and
 * currentPath are shared with the sender thread.
 */
package com.yr.report;

import android.content.Context;
import android.os.Environment;

import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.util.ExternalCacheUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ReportBase implements ApiListener {
	
	Logger log = new Logger("StatReportBase");
	Context context = null;
	ReportCallback callback = null;
	boolean reporting = false;
	String currentPath = "";
	List pendingPaths;
	
	public ReportBase(Context context, String relatedDir, String extension, ReportCallback callback) {
		this.context = context;
		this.callback = callback;
		// relatedDir is appended straight to the storage root's path, so it must begin with a
		// separator to name a directory under it.
		pendingPaths = ExternalCacheUtil.listFiles(Environment.getExternalStorageDirectory() + relatedDir, extension);
	}
	
	public final void startSending() {
		// No new thread starts while a send is in flight, or when context or callback is missing.
		if (!reporting && context != null && callback != null) {
			new ReportSenderThread(this).start();
		} 			
	}
	
	@Override
	public final void onError(int errorCode) {
		log.debug("onApiError : " + errorCode);
		removeHeadAndContinue();
	}
	
	@Override
	public final void onSuccess(Object result) {
		log.debug("onApiCompleted : " + getClass());
		try {
			ExternalCacheUtil.deleteFile(new File(currentPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		removeHeadAndContinue();
	}
	
	private void removeHeadAndContinue() {
		// Index 0 is the path the sender thread copied into currentPath; the list must not be
		// empty when this runs.
		pendingPaths.remove(0);
		reporting = false;
		startSending();
	}
	
}
