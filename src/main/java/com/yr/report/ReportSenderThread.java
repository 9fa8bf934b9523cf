/*
 * Runs one send attempt for a report base. It waits in 10-second steps until the network is up,
 * then takes the head of the owner's queue. Empty files are removed and deleted along the way, and
 * the first non-empty content is handed to the callback. The thread then ends; the owner's
 * onSuccess or onError starts the next one.
 */
package com.yr.report;

import com.yr.net.NetworkUtil;
import com.yr.util.ExternalCacheUtil;
import com.yr.util.StringUtils;

import java.io.File;
import java.io.IOException;

final class ReportSenderThread extends Thread {

	final ReportBase owner;
	
	ReportSenderThread(ReportBase owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		while (true) {
			if (NetworkUtil.isNetworkAvailable(owner.context)) {
				// A null or empty queue ends the thread without calling the callback.
				if (owner.pendingPaths != null && !owner.pendingPaths.isEmpty()) {
					owner.currentPath = (String) owner.pendingPaths.get(0);
					String content = ExternalCacheUtil.readFile(owner.currentPath);
					if (StringUtils.isEmpty(content)) {
						// Empty log files are dropped and the next one is tried
						owner.pendingPaths.remove(0);
						try {
							ExternalCacheUtil.deleteFile(new File(owner.currentPath));
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Loops without re-checking the network and moves straight on to the new
						// head of the queue.
						continue;
					}
					if (owner.callback != null) {
						owner.callback.onReport(owner, content);
					}
					owner.log.debug(owner.getClass() + " : path = " + owner.currentPath);
					// Marks a send as in flight, so startSending will not start another thread
					// until onError or onSuccess clears the flag.
					owner.reporting = true;
				} else {
					owner.log.debug(owner.getClass() + " : no logs to report");
				}
				return;
			}
			try {
				// Set while waiting offline, so further startSending calls do not start more
				// waiting threads.
				owner.reporting = true;
				owner.log.debug(owner.getClass() + " : delay 10000ms");
				Thread.sleep(10000);					
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
