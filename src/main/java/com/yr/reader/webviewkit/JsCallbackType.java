/*
 * Pairs each method name a page may send through the prompt bridge with the listener method
 * JsBridgeChromeClient invokes for it. Lookup by JS name is case-insensitive, and both names are
 * fixed when each constant is created.
 */
package com.yr.reader.webviewkit;

enum JsCallbackType
{
  CALLBACK("callback", "onCallBack"),
  LOGIN_SUCCESS("loginSucced", "loginSuccess"),
  SET_COOKIE("setCookie", "setCookies"),
  SHOW_IMAGE("showImageView", "showImage"),
  MAIN_PAGE_READY("mainpageReady", "onPageReady"),
  SHOW_LOADING("showLoading", "showLoading"),
  BIND_SUCCESS("bindSucceed", "bindSuccess"),
  OAUTH_ERROR("oauthError", "onLoginOrBindError"),
  COOKIE_INVALIDATE("cookieInvalidate", "onCookieInvalidate"),
  SHOW_TOAST("showToast", "showToast"),
  JS_LOG_DEBUG("logDebug", "onRemoteJsLogDebug"),
  HTML_LOG_DEBUG("HtmlLogDebug", "onRemoteHtmlLogDebug");

  private String jsName;
  private String nativeName;

  private JsCallbackType(String jsName, String nativeName)
  {
    this.jsName = jsName;
    this.nativeName = nativeName;
  }

  public final String getNativeName()
  {
    return this.nativeName;
  }

  public final String getJsName()
  {
    return this.jsName;
  }
}
