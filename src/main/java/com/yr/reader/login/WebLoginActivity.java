/*
 * Web page host used to log in or bind an account. onCreate configures the web view with script,
 * DOM storage and app cache, wires in the bridge (LocalJsCallFunction), the progress listener
 * (LoginWebChromeClient) and the page client (LoginWebViewClient), then loads the URL from the
 * intent's EXTRA_TEXT. These helpers share state through this activity's package fields:
 * pageError, loginResult, loginType, dialog and the logger. The result is RESULT_OK on success and
 * RESULT_CANCELED when the close button is used.
 */
package com.yr.reader.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yr.log.Logger;
import com.yr.reader.R;
import com.yr.reader.update.MicroblogType;
import com.yr.reader.webviewkit.InternalActivity;
import com.yr.reader.webviewkit.JsBridgeChromeClient;
import com.yr.view.dialog.MessageDialog;
import com.yr.webkit.BaseWebViewClient;
import com.yr.webkit.YrWebView;

/**
 * 用于登录或绑定账号的webView展示层
 */
public class WebLoginActivity extends InternalActivity {

	MessageDialog dialog;
	/**
	 * Set to 1 by every success path.
	 */
	int loginResult = 2;
	MicroblogType loginType;
	Logger webLoginLogger = new Logger("WebLoginActivity");
	/**
	 * Set by LoginWebViewClient on a load error and cleared on each new URL and on retry;
	 * LoginWebChromeClient passes it to setErrorState.
	 */
	boolean pageError = false;
	private ImageView closeButton;
	private TextView titleView;
	private String url;

	@Override
	public final void setLoading(boolean isLoading) {
		int visibility = isLoading ? View.VISIBLE : View.GONE;
		// progressBar is an inherited field assigned in onCreate; the null check skips calls made
		// before that assignment.
		if (progressBar != null) {
			webLoginLogger.debug("isLoading : " + isLoading);
			progressBar.setVisibility(visibility);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_link_no_nav);
		closeButton = (ImageView) findViewById(R.id.out_link_close_btn);
		progressBar = (ProgressBar) findViewById(R.id.out_link_loading_bar);
		titleView = (TextView) findViewById(R.id.out_link_title_text_view);
		webView = (YrWebView) findViewById(R.id.out_link_webview);

		// 加载视图
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheEnabled(true);
		// App cache limit of 1024 * 1024 * 5 = 5,242,880 bytes, stored in the app-private "cache"
		// directory.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
		webView.getSettings().setAppCachePath(
				getApplicationContext()
						.getDir("cache", Context.MODE_PRIVATE).getPath());
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setUserAgentString("Android weiboreader client");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebChromeClient(new JsBridgeChromeClient(this,
				new LocalJsCallFunction(this), new LoginWebChromeClient(this)));

		webView.setWebViewClient(new BaseWebViewClient(new LoginWebViewClient(this)));
		closeButton.setOnClickListener(new WebLoginCancelListener(this));

		// 从Intent获取参数
		Intent intent = this.getIntent();
		url = (String) intent.getStringExtra(Intent.EXTRA_TEXT);
		if (url == null) {
			finish(); // 没有URL就退出
		}
		String title = (String) intent.getStringExtra(Intent.EXTRA_TITLE);
		if (title != null) {
			titleView.setText(title);
		}
		// loginType decides which cookies bindSuccess clears; it is null when the extra is
		// missing.
		loginType = (MicroblogType) intent
				.getSerializableExtra("com.yr.smblog.login.weblogin.login_or_bind_type");
		// Retrying from the error view reloads the page through WebLoginRefreshListener.
		addErrorView(new WebLoginRefreshListener(this));
		setLoading(true);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However this screen is left, the shared LoginCallbackRegistry list is cleared.
		LoginCallbackRegistry.getInstance().clearAll();
	}
}
