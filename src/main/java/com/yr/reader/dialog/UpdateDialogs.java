/*
 * Entry points for the update prompts. Each returns silently on a null activity, and otherwise
 * posts its dialog task with runOnUiThread, so callers may call from any thread.
 */
package com.yr.reader.dialog;

import android.app.Activity;

import com.yr.activity.BaseActivity;
import com.yr.view.dialog.DialogCallback;

public final class UpdateDialogs {
	public static void showDownloadDialog(Activity activity, String description, String url) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new HighestUpdateTask(activity, description, url));
	}

	public static void showUpdateDialog(BaseActivity activity, String description, String url, DialogCallback confirmListener,
			DialogCallback cancelListener) {
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new MediumUpdateTask(activity, description, url, confirmListener, cancelListener));
	}
}
