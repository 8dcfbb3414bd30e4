/*
 * Mutable holder of four separate strings; each starts null, and the setters store values without
 * checks, so readers must expect null for any field not yet set.
 */
package com.solvador.mfadvisor.model;

/**
 * One fund's riskometer image (accountNumber), product label (holderName), its disclaimer (branch) and the fund's name (bankName).
 */
public class BankAccount {
    /**
     * Kept as a String, so whatever form the image reference takes is passed through unchanged.
     */
    private String accountNumber;
    private String holderName;
    private String branch;
    private String bankName;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
