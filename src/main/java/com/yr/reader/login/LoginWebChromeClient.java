/*
 * Progress listener for the web login page that drives the activity's loading bar and error view.
 */
package com.yr.reader.login;

import com.yr.webkit.ProgressListener;

public final class LoginWebChromeClient extends ProgressListener {

	final WebLoginActivity activity;

	protected LoginWebChromeClient(WebLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(int newProgress) {
		// From 51 to 99 percent only the error state is refreshed; at 100 the loading bar is also
		// hidden. An error flagged by LoginWebViewClient therefore appears once loading passes
		// halfway.
		if (newProgress > 50 && newProgress < 100) {

			activity.setErrorState(activity.pageError);
		} else if (newProgress == 100) {
			activity.webLoginLogger.debug("onProgressChanged : " + newProgress);
			activity.setLoading(false);
			activity.setErrorState(activity.pageError);
		}
	}
}
