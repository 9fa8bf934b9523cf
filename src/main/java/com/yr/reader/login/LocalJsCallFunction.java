/*
 * Bridge handlers for the WebLoginActivity page. Each takes the page's parameter list and a
 * callback name. The success handlers set the activity's result to OK, refresh the login state in
 * UserInfoModel and finish the activity; bindSuccess first stores the parsed bind list in
 * BindStateModel and clears cookies for the login type. The error handler shows a toast and
 * finishes, and an invalid cookie brings up the WAP warning dialog with an APN settings button.
 * All handlers read and write the activity's fields directly.
 */
package com.yr.reader.login;

import android.app.Activity;
import android.widget.Toast;

import com.yr.log.Logger;
import com.yr.net.CookieUtil;
import com.yr.reader.R;
import com.yr.reader.parser.MblogBindParser;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.update.MicroblogType;
import com.yr.reader.webviewkit.InternalActivity;
import com.yr.reader.webviewkit.JsCallFunction;
import com.yr.reader.webviewkit.JsCallUtils;
import com.yr.view.ToastUtil;
import com.yr.view.dialog.DialogFactory;

import java.util.List;

public class LocalJsCallFunction extends JsCallFunction {
	public LocalJsCallFunction(WebLoginActivity activity) {
		super(activity);
		this.loginActivity = activity;
	}

	final WebLoginActivity loginActivity;

	@SuppressWarnings("unchecked")
	public void bindSuccess(List params, String callback) {
		// With an empty parameter list, bindSuccess does nothing: it sets no result and does not
		// finish.
		if (params.size() > 0) {
			// The first parameter is the bind list as a string, which MblogBindParser turns into
			// the items stored in BindStateModel.
			String list = (String) params.get(0);
			MblogBindParser parser = new MblogBindParser();
			List bindList = parser.parseBindList(list).getItems();
			BindStateModel.getInstance().setBindList(bindList);
			loginActivity.loginResult = 1;
			loginActivity.setResult(Activity.RESULT_OK);
			loginActivity.webLoginLogger.debug("clearNeteaseCookie:"
					+ loginActivity.loginType);
			// loginType comes from the launching intent; only the two matched types clear cookies,
			// each for its own domain.
			if (loginActivity.loginType.equals(MicroblogType.NETEASE)) {
				CookieUtil.clearCookies("http://163.com");
			} else if (loginActivity.loginType.equals(MicroblogType.SINA)) {
				CookieUtil.clearCookies("http://weibo.com");
			}
			// The page's callback is called before the activity finishes.
			JsCallUtils.callJsFunction(loginActivity.webView,
					callback);
			loginActivity.webLoginLogger.debug("onLoginOrBindSuccess");
			Logger.debug("cookie", "" + CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
			UserInfoModel.getInstance().refreshLoginState();
			loginActivity.finish();
		}
	}

	/**
	 * Unlike bindSuccess, this handler does not check params and clears no cookies.
	 */
	public void loginSuccess(List params, String callback) {
		loginActivity.loginResult = 1;
		loginActivity.setResult(Activity.RESULT_OK);
		Logger.debug("cookie", "" + CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
		JsCallUtils.callJsFunction(loginActivity.webView,
				callback);
		loginActivity.webLoginLogger.debug("onLoginOrBindSuccess");
		Logger.debug("cookie", "" + CookieUtil.parseCookies(CookieUtil.getCookieString()).keySet());
		UserInfoModel.getInstance().refreshLoginState();
		loginActivity.finish();
	}

	@Override
	public void onCallBack() {
	}

	@Override
	public void onCallError(String callback) {
		super.onCallError(callback);
	}

	@SuppressWarnings("unchecked")
	public void onCookieInvalidate(List params, String callback) {
		// 使用Wap信息，提醒用户连接net
		loginActivity.dialog = DialogFactory
				.createCancelableMessageDialog(
						loginActivity,
						loginActivity
								.getString(R.string.alert_dialog_title_info),
						loginActivity.getString(R.string.no_use_wap), false);
		// Confirming the dialog opens the APN settings. The page callback below runs right after
		// show, without waiting for the user.
		loginActivity.dialog.setPositiveListener(new WebLoginApnListener(this));
		loginActivity.dialog.show();
		// 回调JS
		JsCallUtils.callJsFunction(loginActivity.webView,
				callback);
	}

	@SuppressWarnings("unchecked")
	public void onLoginOrBindError(List params, String callback) {
		loginActivity.webLoginLogger.debug("onLoginOrBindError");
		// The first parameter is the error text shown in the toast; with no parameters the handler
		// only logs, and the activity stays open.
		if (params.size() > 0) {
			String error = (String) params.get(0);
			loginActivity.webLoginLogger.debug("onLoginOrBindError:" + error);
			ToastUtil.makeText(loginActivity, error, Toast.LENGTH_SHORT)
					.show();
			loginActivity.finish();
		}

	}

	@Override
	public synchronized void onPageReady(List params, String callback) {
		loginActivity.webLoginLogger.info("onPageReady");
		// Logs, then hands over to the base bridge behaviour.
		super.onPageReady(params, callback);
	}

}
