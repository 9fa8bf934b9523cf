/*
 * Close-button handler for WebLoginActivity that ends the web login with RESULT_CANCELED, so the
 * caller sees no success.
 */
package com.yr.reader.login;

import android.app.Activity;
import android.view.View;

final class WebLoginCancelListener implements View.OnClickListener {

	final WebLoginActivity activity;

	WebLoginCancelListener(WebLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The result is set before finish so that it is the one delivered to the caller.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
