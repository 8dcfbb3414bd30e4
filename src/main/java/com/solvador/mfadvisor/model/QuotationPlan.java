/*
 * Mutable holder for one plan option; ids and amounts default to 0, strings to null and benefits
 * to an empty list, and no setter checks its input.
 */
package com.solvador.mfadvisor.model;

import java.util.ArrayList;

/**
 * One quotation plan option (QuotationRepository) with its premium, marketing support charge and
 * benefits.
 */
public class QuotationPlan {

    /**
     * Zero until setPlanId runs.
     */
    private int planId;
    private String name;
    private String planCode;
    private String categoryCode;
    private String alternateName;
    /**
     * Premium is an int while marketingSupportCharge is a long, so adding the two promotes the sum
     * to long.
     */
    private int premium;
    private long marketingSupportCharge;
    /**
     * Starts empty, so getBenefits is non-null unless setBenefits(null) is called.
     */
    private ArrayList<Benefit> benefits = new ArrayList<>();

    public int getPlanId() {
        return planId;
    }
    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPlanCode() {
        return planCode;
    }
    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public int getPremium() {
        return premium;
    }
    public void setPremium(int premium) {
        this.premium = premium;
    }

    public long getMarketingSupportCharge() {
        return marketingSupportCharge;
    }
    public void setMarketingSupportCharge(long marketingSupportCharge) {
        this.marketingSupportCharge = marketingSupportCharge;
    }

    public ArrayList<Benefit> getBenefits() {
        return benefits;
    }
    public void setBenefits(ArrayList<Benefit> benefits) {
        // Stores the caller's list itself, so changes made to it afterwards appear through
        // getBenefits.
        this.benefits = benefits;
    }
}
