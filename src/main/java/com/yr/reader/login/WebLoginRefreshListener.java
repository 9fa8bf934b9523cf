/*
 * Retry handler for WebLoginActivity's error view: shows the loading bar, clears the error and
 * hasLoaded flags, and reloads the current page.
 */
package com.yr.reader.login;

import com.yr.view.ErrorRetryListener;

final class WebLoginRefreshListener implements ErrorRetryListener {

	final WebLoginActivity activity;

	WebLoginRefreshListener(WebLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.webLoginLogger.info("onRefresh");
		activity.setLoading(true);
		// Clearing pageError before the reload lets the progress listener drop the error state if
		// the reload succeeds.
		activity.pageError = false;
		activity.hasLoaded = false;
		activity.webView.reload();

	}

}
