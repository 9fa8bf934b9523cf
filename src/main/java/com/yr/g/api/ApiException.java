/*
 * Checked exception carrying an integer code that ApiRequest passes to onError when parsing fails;
 * constructors given no code leave it at -1, and ApiException(int) carries no message.
 */
package com.yr.g.api;

public final class ApiException extends Exception {
    private int code = -1;

    public ApiException() {
    }

    public ApiException(int code) {
        this.code = code;
    }

    public ApiException(ApiError e) {
        this(e.message, e.code);
    }

    public ApiException(String msg) {
        super(msg);
    }

    private ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
