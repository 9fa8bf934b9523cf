/*
 * Runs each request as a RequestTask on one fixed pool of ten threads, so further calls wait in
 * the queue while ten are busy.
 */
package com.yr.g.api;

import com.yr.net.HttpMethod;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestExecutor {
    private final ExecutorService executor = Executors.newFixedThreadPool(10);

    public final void execute(String url, HttpMethod method, ResultListener listener, List params, String userAgent) {
        this.executor.execute(new RequestTask(this, url, method, listener, params, userAgent));
    }
}
