/*
 * Receives error text from the prompt bridge; its class also supplies the reflective call targets.
 */
package com.yr.reader.webviewkit;

public abstract interface JsCallErrorListener
{
  public abstract void onCallError(String message);
}
