package com.yr.reader.login;

import android.app.Activity;
import android.webkit.WebView;

import com.yr.log.Logger;
import com.yr.net.CookieUtil;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.webviewkit.InternalWebViewClient;

final class LoginWebViewClient extends InternalWebViewClient {

	final WebLoginActivity activity2;

	public LoginWebViewClient(WebLoginActivity activity) {
		super(activity);
		this.activity2 = activity;
	}

	@Override
	public final void onPageError(int errorCode, String description,
			String failingUrl) {
		super.onPageError(errorCode, description, failingUrl);
		activity2.webLoginLogger.debug("onPageError : " + errorCode);
		activity2.pageError = true;
	}

	@Override
	public final void onLoadNewUrl(WebView view, String url) {
		activity2.webLoginLogger.info("onLoadNewUrl url = " + url);
		if (url != null && url.equals("shemeaction://loginsuccess")) {
			activity2.loginResult = 1;
			activity2.setResult(Activity.RESULT_OK);
			activity2.webLoginLogger.debug("onLoginOrBindSuccess");
			Logger.debug("cookie", "" + CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
			UserInfoModel.getInstance().refreshLoginState();
			activity2.finish();
		} else if (url != null) {
			super.onLoadNewUrl(view, url);
			// 开始加载状态
			activity2.setLoading(true);
			activity2.pageError = false;
			view.loadUrl(url);
		}
	}

	@Override
	public final void onPageLoadStarted(String url) {
		super.onPageLoadStarted(url);
		activity2.webLoginLogger.debug("onPageLoadStarted : " + url);
		activity2.setLoading(true);
	}

	@Override
	public final void onPageLoadFinished(WebView view, String url) {
		activity2.webLoginLogger.info("onPageLoadFinished url = " + url);
		activity2.setLoading(false);
	}
}
