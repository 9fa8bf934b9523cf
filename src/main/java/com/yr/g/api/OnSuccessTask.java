/*
 * Main-thread task handing the parsed ApiResponse to the request's callback, queued only when
 * callback is non-null.
 */
package com.yr.g.api;

import com.yr.util.PayloadRunnable;

final class OnSuccessTask extends PayloadRunnable {
    final ApiRequest request;

    OnSuccessTask(ApiRequest request, ApiResponse response) {
        super(response);
        this.request = request;
    }

    public final void run() {
        this.request.callback.onSuccess(this.payload);
    }
}
