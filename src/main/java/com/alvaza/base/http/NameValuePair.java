/*
 * Holds one immutable key/value pair for form fields and headers; the Object constructor stores
 * String.valueOf(value), so 3 becomes "3" and null stays null.
 */
package com.alvaza.base.http;

public class NameValuePair {
    private final String key;
    private final String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public NameValuePair(String key, Object value) {
        this(key, value == null ? null : String.valueOf(value));
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
