/*
 * Builds javascript: URLs that call the page's _yrNativeCallJs with a JSON call object, and loads
 * one into a WebView to answer a callback.
 */
package com.yr.reader.webviewkit;

import android.webkit.WebView;

import com.yr.log.Logger;
import com.yr.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yr.webkit.JsBridgeKey;

public final class JsCallUtils
{
  private static Logger logger = new Logger("JsCallUtils");

  /**
   * The call object holds the JsMethod's JS name, the params as a JSON array (empty when none are
   * given) and a JSON null callback; a JSONException yields an empty string instead.
   */
  private static String buildCallJs(JsMethod jsMethod, Object[] params)
  {
    JSONObject call = new JSONObject();
    try
    {
      call.put(JsBridgeKey.METHOD.getKey(), jsMethod.getJsMethodName());
      JSONArray paramArray = new JSONArray();
      if (!StringUtils.isEmpty(params))
      {
        paramArray = new JSONArray();
        int i = params.length;
        for (int j = 0; j < i; j++)
          paramArray.put(params[j]);
      }
      call.put(JsBridgeKey.PARAMS.getKey(), paramArray);
      call.put(JsBridgeKey.CALLBACK.getKey(), JSONObject.NULL);
      // The JSON is wrapped in single quotes, so _yrNativeCallJs receives it as a string literal.
      return "javascript: _yrNativeCallJs ('" + call.toString() + "')";
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      logger.info("invokeJsFunction");
    }
    return "";
  }

  public static void callJsFunction(WebView webView, String callback)
  {
    if ((webView == null) || (callback == null))
      return;
    // 附加参数, 此处没有
    Object[] extraParams = null;
    String[] params;
    if (!StringUtils.isEmpty(extraParams))
      params = new String[extraParams.length + 1];
    else
      params = new String[1];
    // params[0] is always the callback name, so callJsFunction(view, "cb1") loads a jsCallback
    // call whose params array is ["cb1"].
    params[0] = callback;
    if (!StringUtils.isEmpty(extraParams))
    {
      for (int j = 0; j < extraParams.length; j++)
        params[(j + 1)] = null;
    }
    if (webView != null)
    {
      String js = buildCallJs(JsMethod.JsCallback, params);
      logger.info("invokeFunction = " + js);
      webView.loadUrl(js);
    }
  }
}
