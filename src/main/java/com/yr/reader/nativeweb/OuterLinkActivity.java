/*
 * Shows an external link in a web view, using either a toolbar layout (close, back, forward,
 * refresh and a progress bar) or a close-only layout, chosen from the launching intent's
 * categories. onCreate reads the URL from the EXTRA_TEXT extra, builds the chosen layout and
 * configures the web view. It then wires in PageLoadListener, WebProgressListener and
 * ReloadCallback, which call back into this activity's package-level fields and methods. These
 * helpers share the url and loadError fields: each load clears loadError, page errors set it, and
 * progress updates turn it into the error view. The web view is destroyed after a delay once the
 * activity is destroyed.
 */
package com.yr.reader.nativeweb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.yr.log.Logger;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.reader.webviewkit.NativeLikeActivity;
import com.yr.webkit.BaseWebChromeClient;
import com.yr.webkit.BaseWebViewClient;
import com.yr.webkit.YrWebView;

public class OuterLinkActivity extends NativeLikeActivity implements View.OnClickListener, DownloadListener
{
	Logger outerLinkLogger = new Logger("OuterLinkActivity");

	/**
	 * Current page URL. PageLoadListener matches failing URLs against it and replaces it when the
	 * page moves to a new URL.
	 */
	String url = "";

	private View closeButton = null;

	private ImageView backButton = null;
	private ImageView forwardButton = null;
	private ImageView refreshButton = null;

	/* package */boolean loadError = false;

	/**
	 * Base of the delay used by onDestroy. The built-in zoom controls enabled in onCreate hide
	 * after this timeout.
	 */
	private static final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();

	/**
	 * 0 shows the full toolbar and lets Back step through web history; 1 shows the close-only
	 * layout. It is set from the intent categories in onCreate.
	 */
	private int navigationMode = 0;

	private static void setButtonEnabled(ImageView imageView, boolean enable)
	{
		if (imageView != null)
		{
			imageView.setEnabled(enable);
		}
	}

	/**
	 * Sets back and forward enablement from the web view's back/forward list. goBack and the
	 * forward click call this before starting the move, so GO_BACK and GO_FORWARD shift the index
	 * by one to predict where the view will land. Example: with size 3 and current index 2,
	 * GO_BACK gives index 1, so both buttons are enabled. GO_BACK at index 0 returns without
	 * touching the buttons, and CURRENT_PAGE uses the index unchanged.
	 */
	void updateNavigationButtons(NavigationMode mode)
	{
		if (webView == null)
		{
			return;
		}
		outerLinkLogger.debug("updateViewByBackOrForward : " + mode.toString());
		WebBackForwardList backForwardList = webView.copyBackForwardList();

		int currentIndex = backForwardList.getCurrentIndex();
		int size = backForwardList.getSize();

		switch (mode)
		{
			case GO_BACK:
			{
				if (currentIndex - 1 < 0)
				{
					return;
				}
				--currentIndex;
				break;
			}
			case GO_FORWARD:
			{
				if (currentIndex + 1 > size)
				{
					return;
				}
				++currentIndex;
				break;
			}
		}

		setButtonEnabled(backButton, currentIndex > 0);
		setButtonEnabled(forwardButton, currentIndex < size - 1);
	}

	/**
	 * Swaps the progress bar and the refresh button so that exactly one of them is visible. It
	 * does nothing while progressBar is null.
	 */
	void setLoadingState(boolean isLoading)
	{
		int visibility = isLoading ? View.VISIBLE : View.GONE;
		int refreshVisibility = isLoading ? View.GONE : View.VISIBLE;

		if (progressBar != null)
		{
			outerLinkLogger.debug("isLoading : " + isLoading);
			progressBar.setVisibility(visibility);
			refreshButton.setVisibility(refreshVisibility);
		}
	}

	/**
	 * 显示加载失败提示
	 */
	void showLoadError(String message)
	{
		updateLoadState(true, message);
	}

	/**
	 * 重载当前页面
	 */
	final void reload()
	{
		if (webView != null)
		{
			setLoadingState(true);
			// Cleared before reloading so that WebProgressListener shows the page again unless
			// PageLoadListener reports a new error.
			loadError = false;
			webView.reload();
		}
	}

	private boolean goBack()
	{
		if (webView != null && webView.canGoBack())
		{
			updateNavigationButtons(NavigationMode.GO_BACK);
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	final protected boolean interceptBack()
	{
		// Handles Back inside the page history only in toolbar mode. It returns false in mode 1 or
		// when there is no earlier entry.
		return navigationMode == 0 && goBack();
	}

	@Override
	public void onClick(View view)
	{
		if (view == closeButton)
		{
			finish();
		}
		else if (view == backButton)
		{
			goBack();
		}
		else if (view == forwardButton)
		{
			if (webView != null && webView.canGoForward())
			{
				updateNavigationButtons(NavigationMode.GO_FORWARD);
				webView.goForward();
			}
		}
		else if (view == refreshButton)
		{
			reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		boolean canStart = true;

		Intent intent = getIntent();
		if (intent != null)
		{
			// An intent without categories takes the navigation mode.
			if (intent.getCategories() == null || intent.getCategories().contains("com.yr.smblog.category.OUTER_LINK"))
			{
				// 带有导航栏链接处理
				navigationMode = 0;
			}
			else if (intent.getCategories().contains("com.yr.smblog.category.OUTER_LINK_NO_NAVIGATE"))
			{
				// 不带导航栏链接处理
				navigationMode = 1;
			}
			// Categories matching neither constant leave navigationMode at its default 0. A
			// missing EXTRA_TEXT stops startup; with no intent at all, url keeps its initial value
			// and loading goes ahead.
			url = intent.getStringExtra(Intent.EXTRA_TEXT);
			outerLinkLogger.debug("mUrl = " + url);

			if (url == null)
			{
				canStart = false;
			}
		}

		if (canStart)
		{
			// Each layout has its own view ids. Only mode 0 looks up back, forward, refresh and
			// the progress bar here, and setButtonEnabled skips buttons that are null.
			if (navigationMode == 0)
			{
				setContentView(R.layout.outer_link_normal);
				closeButton = findViewById(R.id.closeBtn);
				backButton = (ImageView) findViewById(R.id.backBtn);
				forwardButton = (ImageView) findViewById(R.id.forwardBtn);
				refreshButton = (ImageView) findViewById(R.id.refreshBtn);
				progressBar = (ProgressBar) findViewById(R.id.out_link_loading_bar);
				closeButton.setOnClickListener(this);
				backButton.setOnClickListener(this);
				forwardButton.setOnClickListener(this);
				refreshButton.setOnClickListener(this);
				webView = (YrWebView) findViewById(R.id.webView);
			}
			else if (navigationMode == 1)
			{
				setContentView(R.layout.out_link_no_nav);
				this.closeButton = findViewById(R.id.out_link_close_btn);
				closeButton.setOnClickListener(this);
				webView = (YrWebView) findViewById(R.id.out_link_webview);
			}
			else
			{
				finish();
			}

			// Enables JavaScript, fits pages to the screen with a wide viewport, and turns on
			// pinch zoom and the built-in zoom controls.
			webView.getSettings().setJavaScriptEnabled(true);

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);

			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);

			// Page events go to PageLoadListener, progress to WebProgressListener and downloads to
			// onDownloadStart. The error view's retry goes to reload.
			webView.setWebViewClient(new BaseWebViewClient(new PageLoadListener(this)));
			webView.setWebChromeClient(new BaseWebChromeClient(this, new WebProgressListener(this)));
			webView.setDownloadListener(this);
			addErrorView(new ReloadCallback(this));

			canStart = true;
		}

		if (!canStart)
		{
			outerLinkLogger.warn("Url is null");
			finish();
			return;
		}

		// Uses the same preparation as reload (show loading, clear the error flag, load), then
		// sets the buttons from the current history.
		setLoadingState(true);
		loadError = false;
		webView.loadUrl(url);
		updateNavigationButtons(NavigationMode.CURRENT_PAGE);
	}

	@Override
	protected void onDestroy()
	{
		outerLinkLogger.info("onDestroy");
		super.onDestroy();

		if (webView != null)
		{
			webView.stopLoading();
			// Stops loading now, but destroys the web view later through a main-thread handler.
			// The delay is the zoom-controls timeout plus 1000 ms, so the built-in zoom controls
			// can finish hiding first.
			new Handler().postDelayed(new WebViewDestroyer(this), zoomControlsTimeout + 1000);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength)
	{
		outerLinkLogger.info("onDownloadStart");

		// Downloads are not handled in the web view. A valid URL is passed to whichever app
		// handles ACTION_VIEW, and an invalid one is ignored.
		if (StringUtils.isValidUrl(url))
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause()
	{
		outerLinkLogger.info("onPause");
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
