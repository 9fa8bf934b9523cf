/*
 * Main-thread task delivering an error code to the request's callback; postError queues it only
 * when callback is non-null.
 */
package com.yr.g.api;

import com.yr.util.PayloadRunnable;

final class OnErrorTask extends PayloadRunnable {
  final ApiRequest request;

  OnErrorTask(ApiRequest request, Integer code) {
    super(code);
    this.request = request;
  }

  public final void run() {
    this.request.callback.onError(((Integer) this.payload).intValue());
  }
}
