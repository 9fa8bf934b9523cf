/*
 * Performs one HTTP call on a pool thread and reports the outcome to the listener directly on that
 * thread.
 */
package com.yr.g.api;

import com.yr.net.HttpClient;
import com.yr.net.HttpMethod;
import com.yr.net.NetworkUtil;
import com.yr.util.AppContext;

import java.util.List;

final class RequestTask implements Runnable {
  private final String userAgent;
  private final ResultListener listener;
  private final HttpMethod method;
  private final List params;
  private final String url;
  final RequestExecutor executor;

  public RequestTask(RequestExecutor executor, String url, HttpMethod method, ResultListener listener, List params, String userAgent) {
    this.executor = executor;
    this.url = url;
    this.method = method;
    this.listener = listener;
    this.params = params;
    this.userAgent = userAgent;
  }

  public final void run() {
    // With no network the call is not attempted and 1003 is reported.
    if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
      if (this.listener != null) {
        this.listener.onError(1003);
      }
    } else {
      String content;
      try {
        content = HttpClient.send(this.method, this.url, this.params, this.userAgent);
      } catch (Exception ex) {
        ex.printStackTrace();
        if (this.listener != null) {
          this.listener.onError(1001);
        }
        return;
      } catch (Throwable t) {
        if (this.listener != null) {
          this.listener.onError(0);
        }
        throw t;
      }
      // With no listener the response is discarded.
      if (this.listener == null) {
        return;
      }
      // A null body is reported as error 0.
      if (content == null) {
        this.listener.onError(0);
      } else {
        this.listener.onSuccess(content);
      }
    }
  }
}
