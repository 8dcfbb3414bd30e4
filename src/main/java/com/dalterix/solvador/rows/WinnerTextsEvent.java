/*
 * Holds two strings, first and second, set together in the constructor and each replaceable
 * through its own setter.
 */
package com.dalterix.solvador.rows;

public class WinnerTextsEvent {

    private String first;
    private String second;

    public WinnerTextsEvent(String first, String second) {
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
