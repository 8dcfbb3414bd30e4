/*
 * Serializable pair of a key string and a value string, used as items in suggestion lists and as a
 * fund label.
 */
package com.solvador.mfadvisor.model;

import java.io.Serializable;

public class KeyValue implements Serializable {

    private String key;
    private String value;

    public KeyValue(String key, String value) {
        setKey(key);
        setValue(value);
    }

    /**
     * A KeyValue filled through its setters.
     */
    public KeyValue() {
        // Delegates to the two-argument constructor, so both fields start null.
        this(null, null);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
