package com.dalterix.solvador.rows;

/**
 * Two mutable strings identified only by position. Neither side is a lookup key.
 */
public class StringPair {

    private String first;
    private String second;

    public StringPair(String first, String second) {
        setFirst(first);
        setSecond(second);
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
