package com.solvador.mfadvisor.model;

import java.io.Serializable;

/**
 * One fund's SIP and lumpsum amounts for a presentation; 0 when not invested that way.
 */
public class AmountPair implements Serializable {
    private double sipAmount;
    private double lumpsumAmount;

    public AmountPair(double sipAmount, double lumpsumAmount) {
        this.sipAmount = sipAmount;
        this.lumpsumAmount = lumpsumAmount;
    }

    public double getSipAmount() {
        return sipAmount;
    }

    public double getLumpsumAmount() {
        return lumpsumAmount;
    }
}
