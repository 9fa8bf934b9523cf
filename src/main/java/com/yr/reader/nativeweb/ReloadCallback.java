/*
 * Lets the error view's retry action reload the page in OuterLinkActivity.
 */
package com.yr.reader.nativeweb;

import com.yr.view.ErrorRetryListener;

/**
 * 异常提示页 重载事件回掉
 */
final class ReloadCallback implements ErrorRetryListener
{
	final OuterLinkActivity activity;

	ReloadCallback(OuterLinkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRetry()
	{
		activity.reload();
	}
}
