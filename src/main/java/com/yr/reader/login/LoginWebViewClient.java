/*
 * Web view client for WebLoginActivity that tracks page errors and the loading state and detects
 * login completion. Navigating to a fixed scheme URL counts as a successful login and finishes the
 * activity with RESULT_OK. Any other URL is loaded in the same view, with the error flag reset and
 * the loading bar shown.
 */
package com.yr.reader.login;

import android.app.Activity;
import android.webkit.WebView;

import com.yr.log.Logger;
import com.yr.net.CookieUtil;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.webviewkit.InternalWebViewClient;

final class LoginWebViewClient extends InternalWebViewClient {

	final WebLoginActivity loginActivity;

	public LoginWebViewClient(WebLoginActivity activity) {
		super(activity);
		this.loginActivity = activity;
	}

	@Override
	public final void onPageError(int errorCode, String description,
			String failingUrl) {
		super.onPageError(errorCode, description, failingUrl);
		loginActivity.webLoginLogger.debug("onPageError : " + errorCode);
		// LoginWebChromeClient reads this flag on each progress update to decide the error state.
		loginActivity.pageError = true;
	}

	@Override
	public final void onLoadNewUrl(WebView view, String url) {
		loginActivity.webLoginLogger.info("onLoadNewUrl url = " + url);
		// The success URL is never loaded; the activity finishes instead.
		if (url != null && url.equals("shemeaction://loginsuccess")) {
			loginActivity.loginResult = 1;
			loginActivity.setResult(Activity.RESULT_OK);
			loginActivity.webLoginLogger.debug("onLoginOrBindSuccess");
			Logger.debug("cookie", "" + CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
			UserInfoModel.getInstance().refreshLoginState();
			loginActivity.finish();
		} else if (url != null) {
			super.onLoadNewUrl(view, url);
			// 开始加载状态
			loginActivity.setLoading(true);
			// The flag is reset before loading so that an error from the previous page doesn't
			// carry over to this one.
			loginActivity.pageError = false;
			view.loadUrl(url);
		}
	}

	@Override
	public final void onPageLoadStarted(String url) {
		super.onPageLoadStarted(url);
		loginActivity.webLoginLogger.debug("onPageLoadStarted : " + url);
		loginActivity.setLoading(true);
	}

	@Override
	public final void onPageLoadFinished(WebView view, String url) {
		loginActivity.webLoginLogger.info("onPageLoadFinished url = " + url);
		loginActivity.setLoading(false);
	}
}
