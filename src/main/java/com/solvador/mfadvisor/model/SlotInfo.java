/*
 * Holds a slot's code, label, count and limit. count has only a setter, so it can be set but not
 * read through this class, and limit is 0 until set.
 */
package com.solvador.mfadvisor.model;

public class SlotInfo {

    private String code;
    private String label;
    private int count;
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
