/*
 * Holds a key and value string pair, both set in the constructor and each replaceable through its
 * setter.
 */
package com.dalterix.solvador.rows;

public class HeadlineEvent {
    private String key;
    private String value;

    public HeadlineEvent(String key, String value) {
        setKey(key);
        setValue(value);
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
