/*
 * Native handlers for calls that come from page JavaScript in an InternalActivity web view. Each
 * handler takes the call's argument list and a second string. It updates the activity's loading,
 * error or timing state. Several handlers then answer the page by passing that string to
 * JsCallUtils.callJsFunction. A failed bridge call goes to onCallError, which offers an update
 * check.
 */
package com.yr.reader.webviewkit;

import android.widget.Toast;

import com.yr.activity.BaseActivity;
import com.yr.net.CookieUtil;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.view.ToastUtil;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

import java.util.List;

/**
 * This is the native side of the JS bridge. JsBridgeChromeClient looks these methods up by
 * reflection, using the native names in JsCallbackType, so renaming one breaks its JS call.
 */
public class JsCallFunction
  implements JsCallErrorListener
{
  final InternalActivity activity;

  public JsCallFunction(InternalActivity activity)
  {
    this.activity = activity;
  }

  public void onCallBack()
  {
  }

  /**
   * A failed bridge call shows a cancelable dialog. Its positive button starts an update check
   * through UpdateCheckStarter.
   */
  @Override
  public void onCallError(String message)
  {
    this.activity.internalLogger.info(message);
    this.activity.internalLogger.info(message);
    MessageDialog localMessageDialog = DialogFactory.createCancelableMessageDialog(this.activity, this.activity.getString(R.string.cancel_dialog_title), this.activity.getString(R.string.js_call_native_error), true);
    localMessageDialog.setPositiveListener(new UpdateCheckStarter(this));
    localMessageDialog.show();
  }

  /**
   * Marking the page loaded stops a later timeout from showing the error view. It also switches
   * back to the web view.
   */
  public synchronized void onPageReady(List<String> paramList, String paramString)
  {
    this.activity.internalLogger.info("onPageReady");
    // hasLoaded is set before the error view is cleared and loading is hidden.
    this.activity.hasLoaded = true;
    this.activity.setErrorState(false);
    this.activity.setLoading(false);
  }

  public void onRemoteHtmlLogDebug(List<String> paramList, String paramString)
  {
    // With an empty list nothing is logged and sessionTracker keeps running.
    if (paramList.size() > 0)
    {
      this.activity.internalLogger.info("android_html = " + paramList.toString());
      // sessionTracker was started by onLoadNewUrl or onPageLoadStarted. This report from
      // onPageLoadFinished ends the timing.
      this.activity.sessionTracker.stop();
    }
  }

  public void onRemoteJsLogDebug(List<String> paramList, String paramString)
  {
    if (paramList.size() > 0)
    {
      // Only logs; nothing is sent back to the page.
      this.activity.internalLogger.info("js_ajax = " + paramList.toString());
    }
  }

  public void setCookies(List<String> paramList, String paramString)
  {
    // Cookies are synced first, so the page callback runs after the native cookies are in place.
    CookieUtil.syncCookies();
    JsCallUtils.callJsFunction(this.activity.webView, paramString);
  }

  public void showLoading(List<String> paramList, String paramString)
  {
    this.activity.internalLogger.info("showLoading");
    // With an empty list, loading is unchanged and the page gets no callback.
    if (paramList.size() > 0)
    {
      // Boolean.valueOf gives true only for "true" in any case. Any other text, or null, gives
      // false.
      this.activity.setLoading(Boolean.valueOf(paramList.get(0)));
      JsCallUtils.callJsFunction(this.activity.webView, paramString);
    }
  }

  public void showToast(List<String> paramList, String paramString)
  {
    if (paramList.size() > 0)
    {
      // Only the first argument is used. Empty text shows nothing and skips the callback.
      String str = paramList.get(0);
      if (!StringUtils.isEmpty(str))
      {
        // The toast appears only while this activity is in front, but the JS callback runs either
        // way.
        if (this.activity == BaseActivity.getCurrentActivity())
          ToastUtil.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
        JsCallUtils.callJsFunction(this.activity.webView, paramString);
      }
    }
  }
}
