/*
 * Raw result callback; ResponseHandler receives the body String, ApiListener the parsed
 * ApiResponse.
 */
package com.yr.g.api;

public abstract interface ResultListener {
  public abstract void onSuccess(Object payload);

  public abstract void onError(int code);
}
