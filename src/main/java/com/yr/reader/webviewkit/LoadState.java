/*
 * The two page states between which NativeLikeActivity swaps its web view and error view.
 */
package com.yr.reader.webviewkit;

public enum LoadState
{
  STATE_OK,
  STATE_ERROR
}
