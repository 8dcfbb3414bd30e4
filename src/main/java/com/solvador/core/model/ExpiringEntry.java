/*
 * Holds a string value under a string key together with an expiresAt time. Nothing here compares
 * that time with the clock, so callers that read getExpiresAt must decide whether an entry has
 * expired.
 */
package com.solvador.core.model;

public class ExpiringEntry {

    private String key;
    private long expiresAt;
    private String value;

    public ExpiringEntry(String key, String value, long expiresAt) {
        setKey(key);
        setValue(value);
        setExpiresAt(expiresAt);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
