package com.solvador.mfadvisor.model;

import java.util.ArrayList;

/**
 * One quotation plan option (QuotationRepository): id is the plan id, category the plan code, risk
 * the category code, manager the alternate name, rank the premium, nav the marketing support
 * charge and holdings the plan's benefits.
 */
public class Fund {

    private int id;
    private String name;
    private String category;
    private String risk;
    private String manager;
    private int rank;
    private long nav;
    private ArrayList<FundRecord> holdings = new ArrayList<>();

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    public String getRisk() {
        return risk;
    }
    public void setRisk(String risk) {
        this.risk = risk;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public int getRank() {
        return rank;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getNav() {
        return nav;
    }
    public void setNav(long nav) {
        this.nav = nav;
    }

    public ArrayList<FundRecord> getHoldings() {
        return holdings;
    }
    public void setHoldings(ArrayList<FundRecord> holdings) {
        this.holdings = holdings;
    }
}
