/*
 * Thin wrapper over the platform Base64 codec that uses the URL-safe alphabet with no line wraps
 * and no padding.
 */
package com.yr.util;

import java.io.UnsupportedEncodingException;

public class Base64 {

    private Base64() { }
    
    public static String encodeToString(byte[] input) {
        try {
            // Example: bytes 0xFB 0xFF encode to "-_8", where standard Base64 with padding would
            // give "+/8=".
            return new String(encode(input, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING),
                    "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }
    
    public static byte[] decode(String str) {
        // The same URL-safe alphabet that encodeToString writes.
        return android.util.Base64.decode(str, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }
    
    /**
     * Unlike the other two methods, this one leaves the choice of flags to the caller.
     */
    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
