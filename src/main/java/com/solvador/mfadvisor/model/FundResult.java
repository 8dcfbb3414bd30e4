package com.solvador.mfadvisor.model;

import java.io.Serializable;

/**
 * One matched fund, carried inside FundList. Serializable, so it can be put into a Bundle or an
 * Intent extra. Score is the fund's share in percent.
 */
public class FundResult implements Serializable {

    private int fundId;
    private String fundName;
    private double score;
    private int duration;
    private String riskAppetite;

    public int getFundId() {
        return fundId;
    }

    public void setFundId(int fundId) {
        this.fundId = fundId;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRiskAppetite() {
        return riskAppetite;
    }

    public void setRiskAppetite(String riskAppetite) {
        this.riskAppetite = riskAppetite;
    }
}
