/*
 * Turns a raw response body into an ApiResponse; the thrown ApiException's code becomes the
 * reported error.
 */
package com.yr.g.api;

public interface ApiParser {
    ApiResponse parse(String content) throws ApiException;
}
