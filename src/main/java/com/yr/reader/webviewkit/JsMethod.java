/*
 * Names of page-side JS methods that native code places in a call object's method field;
 * JsCallUtils sends JsCallback.
 */
package com.yr.reader.webviewkit;

public enum JsMethod
{
  SetRssID("subscript"),
  Search("search"),
  RefreshHotKeywordPage("hotkeyword"),
  JsCallback("jsCallback"),
  SetRssList("setSubscriptinGroup"),
  UpdateSubscribeStatus("updateSubscriptionStatus");

  private String jsMethodName = "";

  private JsMethod(String jsMethodName)
  {
    this.jsMethodName = jsMethodName;
  }

  public final String getJsMethodName()
  {
    return this.jsMethodName;
  }
}
