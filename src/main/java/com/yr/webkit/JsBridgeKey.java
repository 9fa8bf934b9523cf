/*
 * Names the JSON fields of bridge messages, so code reads them through a constant rather than
 * literal text.
 */
package com.yr.webkit;

/**
 * The keys of the JSON messages between page and app:
 * {"method":..,"params":[..],"callback":..}.
 */
public enum JsBridgeKey {
    METHOD("method"),
    PARAMS("params"),
    CALLBACK("callback");

    private final String key;

    private JsBridgeKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
