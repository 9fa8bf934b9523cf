/*
 * Result holder whose code decides the outcome: handleResponse treats any nonzero code as an
 * error.
 */
package com.yr.g.api;

public class ApiResponse implements Cloneable {
    private int code;

    /**
     * Defaults to 2004, so a parser must use ApiResponse(0) or setCode(0) for onSuccess to fire.
     */
    public ApiResponse() {
        this(2004);
    }

    public ApiResponse(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public Object clone() {
        ApiResponse response = null;
        try {
            response = (ApiResponse) super.clone();
            response.code = this.code;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return response;
    }
}
