/*
 * Destroys the activity's web view when run; onDestroy posts it with a delay.
 */
package com.yr.reader.nativeweb;

final class WebViewDestroyer implements Runnable
{
	final OuterLinkActivity activity;

	WebViewDestroyer(OuterLinkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.webView.destroy();
	}
}
