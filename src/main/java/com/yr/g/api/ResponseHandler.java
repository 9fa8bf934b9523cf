/*
 * Carries a pool-thread result back into ApiRequest.
 */
package com.yr.g.api;

// Forwards a result only if this handler is still the request's current listener
final class ResponseHandler implements ResultListener {
    final ApiRequest request;

    ResponseHandler(ApiRequest request) {
        this.request = request;
    }

    public final void onSuccess(Object payload) {
        String content = (String) payload;
        synchronized (this.request.lock) {
            // Identity check: after cancel or a newer sendRequest the listener differs, so the
            // result is only logged. Clearing listener before parsing makes a later cancel return
            // false.
            if (this != this.request.listener) {
                ApiRequest.logger.error("ApiRequest miss match error!");
            } else {
                this.request.listener = null;
                // Parsing runs while the lock is held; with no parser the result is dropped.
                if (this.request.parser != null) {
                    this.request.handleResponse(content, 0);
                }
            }
        }
    }

    public final void onError(int code) {
        synchronized (this.request.lock) {
            if (this != this.request.listener) {
                ApiRequest.logger.error("ApiRequest miss match error!");
            } else {
                this.request.listener = null;
                if (this.request.parser != null) {
                    // Passes the code with a null body; a nonzero code goes straight to onError.
                    this.request.handleResponse(null, code);
                }
            }
        }
    }
}
