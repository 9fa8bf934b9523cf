/*
 * Mutable holder of a failure's numeric code, message text and exception, filled through setters
 * by the code that caught the failure; only the code is read back.
 */
package com.yr.error;

/**
 * Why a load or download failed. Codes: 404 unknown host, 9001 file not found, 9002 illegal
 * state, 9003 I/O or other, 9005 timeout, 9101 no space; on the API path 1001 send failed,
 * 1002 no parse result, 1003 no network, 2001 bad URI, or the server's code. 0 when never set.
 */
public class ErrorInfo {
    /**
     * Stays 0 until setCode is called, which tells an unset result from a recorded failure.
     */
    private int code;
    private String message;
    private Exception exception;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
