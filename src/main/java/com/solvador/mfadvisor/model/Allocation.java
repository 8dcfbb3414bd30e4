package com.solvador.mfadvisor.model;

import java.util.ArrayList;

/**
 * One variant's column of a Portfolio: the variant's id, name and disclaimer and its benefit
 * values. Set as fund name and holdings, also read as name and fund records.
 */
public class Allocation {

    private int id;
    private String fundName;
    private String fundCode;
    private ArrayList<Benefit> holdings;

    public void setId(int id) {
        this.id = id;
    }

    public String getFundName() {
        return fundName;
    }
    public String getName() {
        return fundName;
    }
    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public ArrayList<Benefit> getHoldings() {
        return holdings;
    }
    public ArrayList<Benefit> getFundRecords() {
        return holdings;
    }
    public void setHoldings(ArrayList<Benefit> holdings) {
        this.holdings = holdings;
    }
}
