/*
 * Callback for ApiRequest; onSuccess receives the parsed ApiResponse on the main thread.
 */
package com.yr.g.api;

public interface ApiListener extends ResultListener {
}
