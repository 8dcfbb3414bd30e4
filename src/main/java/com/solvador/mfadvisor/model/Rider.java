package com.solvador.mfadvisor.model;

import java.io.Serializable;

/**
 * A rider of a quotation plan (RiderRepository); percent is its share of the premium.
 * Serializable because the chosen riders travel in the quotation extra.
 */
public class Rider implements Serializable {

    private int planId;
    private String planCode;
    private int riderId;
    private String riderName;
    private String riderCode;
    private double percent;

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public int getRiderId() {
        return riderId;
    }
    public void setRiderId(int riderId) {
        this.riderId = riderId;
    }

    public String getRiderName() {
        return riderName;
    }
    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    public String getRiderCode() {
        return riderCode;
    }
    public void setRiderCode(String riderCode) {
        this.riderCode = riderCode;
    }

    public double getPercent() {
        return percent;
    }
    public void setPercent(double percent) {
        this.percent = percent;
    }
}
