package com.solvador.mfadvisor.model;

import java.util.ArrayList;

/**
 * One benefit category of a plan as a table: the plan's name and disclaimer, the category's
 * heading, column header and id, its benefits as rows and one allocation per variant column.
 * The loader sets it under one set of names and the presentation pages read it under another:
 * category name = risk level, column header = currency, fund records = holdings, disclaimer =
 * description, type = count (the category id).
 */
public class Portfolio {

    private int id;
    private String name;
    private String description;
    private int count;
    private String riskLevel;
    private String currency;
    private ArrayList<Benefit> holdings;
    private ArrayList<Allocation> allocations;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }
    public String getDisclaimer() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }
    public int getType() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public String getRiskLevel() {
        return riskLevel;
    }
    public String getCategoryName() {
        return riskLevel;
    }
    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getCurrency() {
        return currency;
    }
    public String getColumnHeader() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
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

    public ArrayList<Allocation> getAllocations() {
        return allocations;
    }
    public void setAllocations(ArrayList<Allocation> allocations) {
        this.allocations = allocations;
    }
}
