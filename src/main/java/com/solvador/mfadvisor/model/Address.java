/*
 * Plain mutable holder of three strings, each null until its setter runs; getters return the last
 * value set, unchecked.
 */
package com.solvador.mfadvisor.model;

/**
 * One fund's tenure line (line1), initials (line2) and liquidity line (line3).
 */
public class Address {
    /**
     * Setters store the given string reference as is, so null or empty values pass straight
     * through to readers.
     */
    private String line1;
    private String line2;
    private String line3;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }
}
