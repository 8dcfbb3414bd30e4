package com.solvador.mfadvisor.model;

/**
 * Holder for a fund's id, name, code, type and rank, all set through setters.
 */
public class FundRecord {

    private int fundId;
    private String fundName;
    private String fundCode;
    private String fundType;
    private int rank;

    public void setFundId(int fundId) {
        this.fundId = fundId;
    }
    public int getFundId() {
        return fundId;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }
    public String getFundName() {
        return fundName;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
