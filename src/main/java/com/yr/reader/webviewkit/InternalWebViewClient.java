/*
 * Tracks page loading for an InternalActivity. Each load start re-arms a 60-second TimeoutHandler
 * message, and errors are recorded on the activity and switched to its error view. Navigating to
 * the login page clears cookies and opens LoginActivity, and a finished page is asked to report
 * its log time through the prompt bridge.
 */
package com.yr.reader.webviewkit;

import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.yr.net.CookieUtil;
import com.yr.reader.ServerUrls;
import com.yr.reader.login.LoginActivity;
import com.yr.reader.rss.UserInfoModel;
import com.yr.view.ToastUtil;
import com.yr.webkit.PageListener;

public class InternalWebViewClient extends PageListener {
    final InternalActivity activity;
    private final int errorCode;
    private final long timeoutMillis;
    private Handler timeoutHandler;

    public InternalWebViewClient(InternalActivity internalActivity) {
        this.activity = internalActivity;
        this.timeoutMillis = 60000L;
        this.errorCode = 0;
        // The handler is built here, so it runs on the thread that constructs this client.
        this.timeoutHandler = new TimeoutHandler(this);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        activity.errorCode = errorCode;
        activity.internalLogger.error("onPageError error = " + description);

        // When hasLoaded is set and the code is -1001, only a no-network toast is shown and the
        // page stays; any other case, including the code 0 sent by TimeoutHandler, switches the
        // activity to its error view.
        if (activity.hasLoaded && errorCode == -1001) {
            ToastUtil.makeText(activity, "当前无网络，请检查您的网络状态", Toast.LENGTH_SHORT).show();
            activity.setLoading(false);
            activity.hasLoaded = true;
            return;
        }
        activity.updateLoadState(true, "无法连接服务器");
        activity.setLoading(false);
    }

    /**
     * 设置了检查程序当前url是否为登录页面，以便进行自动登出校验
     */
    @Override
    public void onLoadNewUrl(WebView webView, String webUrl) {
        activity.errorCode = 0;
        activity.sessionTracker.start();

        // A URL starting with the login page address clears cookies, refreshes the login state and opens LoginActivity.
        String checkUrl = ServerUrls.loginPageUrl;
        if(webUrl.startsWith(checkUrl)) {
            activity.internalLogger.error(webUrl);
            CookieUtil.clearCookies();
            UserInfoModel.getInstance().refreshLoginState();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    @Override
    public void onPageLoadStarted(String s) {
        activity.internalLogger.debug("onPageLoadStarted()");
        activity.sessionTracker.start();
        // Removing any pending message 0 first means only the latest load's timer can fire, 60000
        // ms after that load starts.
        this.timeoutHandler.removeMessages(0);
        this.timeoutHandler.sendEmptyMessageDelayed(0, this.timeoutMillis);
    }

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        activity.internalLogger.debug("onPageLoadFinished");
        // If the page defines _yrLogTime, window.prompt sends an HtmlLogDebug call in the bridge's
        // JSON form, which JsBridgeChromeClient.onJsPrompt maps to onRemoteHtmlLogDebug.
        view.loadUrl("javascript:(function(){ if(_yrLogTime){window.prompt('{\"method\":\"HtmlLogDebug\",\"params\":[\"' + _yrLogTime + '\"],\"callback\":null}', 'ljfth');}})()");
    }
}
