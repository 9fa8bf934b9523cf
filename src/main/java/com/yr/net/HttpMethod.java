/*
 * Request kinds HttpClient.send switches on; anything but GET is sent as a form POST.
 */
package com.yr.net;

/**
 * How HttpClient.send transmits a request. POST_COMPRESS sends the form body gzip-compressed.
 */
public enum HttpMethod {
    HTTP_METHOD_GET,
    HTTP_METHOD_POST,
    HTTP_METHOD_POST_COMPRESS
}
