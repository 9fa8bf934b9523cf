/*
 * Receives page events from the web view client and updates the owning OuterLinkActivity. It flags
 * and shows load errors for the current page, follows new URLs inside the same web view, and
 * toggles the loading indicator when pages start and finish.
 */
package com.yr.reader.nativeweb;

import android.webkit.WebView;
import android.widget.Toast;

import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.view.ToastUtil;
import com.yr.webkit.PageListener;

final class PageLoadListener extends PageListener
{

	final OuterLinkActivity activity;

	PageLoadListener(OuterLinkActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageError(int errorCode, String description, String failingUrl)
	{

		activity.outerLinkLogger.debug("onPageError() : " + errorCode + " : " + description);
		activity.outerLinkLogger.debug("onPageError() : failingUrl = " + failingUrl);
		// Errors from other resources are only logged. The page counts as failed only when the
		// failing URL is empty or equals activity.url.
		if (StringUtils.isEmpty(failingUrl) || activity.url.equals(failingUrl))
		{
			activity.loadError = true;
			// Code -1001 shows the reported description in both the error view and a toast; any
			// other code shows the generic cannot-connect string.
			if (-1001 == errorCode)
			{
				activity.showLoadError(description);
				// 显示连接失败 弹窗
				ToastUtil.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}
			else
			{
				activity.showLoadError(activity.getString(R.string.cannot_connect_server));
			}
		}
	}

	@Override
	public final void onLoadNewUrl(WebView view, String url)
	{
		activity.outerLinkLogger.info("onLoadNewUrl url = " + url);
		if (view == activity.webView)
		{
			// Records the new URL so that later error callbacks match it, and clears the error
			// flag before loading.
			activity.loadError = false;
			activity.url = url;
			activity.webView.loadUrl(activity.url);
		}
	}

	@Override
	public final void onPageLoadStarted(String url)
	{
		activity.outerLinkLogger.debug("onPageLoadStarted : " + url);
		activity.setLoadingState(true);
	}

	@Override
	public final void onPageLoadFinished(WebView view, String url)
	{
		activity.outerLinkLogger.debug("onPageLoadFinished : " + url);
		activity.setLoadingState(false);
	}
}
