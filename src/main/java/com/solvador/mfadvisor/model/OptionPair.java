/*
 * Holds two BankAccount references, first and second; both are null until set and are stored as
 * passed.
 */
package com.solvador.mfadvisor.model;

public class OptionPair {

    private BankAccount first;
    private BankAccount second;

    public BankAccount getFirst() {
        return first;
    }
    public void setFirst(BankAccount first) {
        this.first = first;
    }

    public BankAccount getSecond() {
        return second;
    }
    public void setSecond(BankAccount second) {
        this.second = second;
    }
}
