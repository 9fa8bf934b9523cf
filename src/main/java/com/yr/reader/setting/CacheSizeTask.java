/*
 * Measures the offline cache off the UI thread and shows the result as the summary of the settings
 * screen's clear-offline item. doInBackground calls CacheUtils.getTotalCacheSize and turns any
 * exception into -1. onPostExecute runs back on the UI thread. It hides the item's spinner,
 * formats the byte count into a readable unit and stores the raw size in activity.cacheSize.
 */
package com.yr.reader.setting;

import android.os.AsyncTask;
import android.view.View;

import com.yr.reader.rss.CacheUtils;

import java.text.DecimalFormat;

final class CacheSizeTask extends AsyncTask {

    final SettingActivity activity;

    CacheSizeTask(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    private Long getAvailableCache() {
        Long cacheSize = 0L;
        try {
            cacheSize = CacheUtils.getTotalCacheSize();
        } catch (Exception e) {
            activity.logger.info("Caculate Cache Failed");
            // -1 marks a failed measurement, and onPostExecute shows an empty summary for it.
            cacheSize = -1L;
        }
        return cacheSize;
    }

    protected final Object doInBackground(Object... objects) {
        return getAvailableCache();
    }

    protected final void onPostExecute(Object obj) {
        Long size = (Long) obj;
        // The spinner hides whether or not measuring succeeded.
        activity.clearOfflineItem.setLoadingVisibility(View.GONE);
        String summary;

        long bytes = size;
        if (bytes >= 0L) {
            DecimalFormat df = new DecimalFormat("0.00");
            // Each unit starts at half of itself: 512 B switches to KB, 0x80000 (512 KB) to MB and
            // 0x20000000 (512 MB) to GB. For example, 786432 bytes is at least 0x80000 but below
            // 0x20000000, so it becomes 786432 / 1048576 = "0.75MB". 300 bytes stays "300B".
            if (bytes >= 0x20000000L) {
                summary = df.format((double) bytes / (double) 0x40000000L) + "GB";
            } else {
                if (bytes >= 0x80000L) {
                    summary = df.format((double) bytes / (double) 0x100000L) + "MB";
                } else {
                    if (bytes >= 512L) {
                        summary = df.format((double) bytes / 1024D) + "KB";
                    } else {
                        summary = String.valueOf(bytes) + "B";
                    }
                }

            }
        } else {
            summary = "";
        }
        // The raw value is stored even when it is -1, so readers of cacheSize must handle the
        // failure value.
        activity.cacheSize = size;
        activity.clearOfflineItem.setSummary(summary);
    }

}
