/*
 * Mutable holder for one benefit row; ints default to 0 and strings to null until set, and no
 * setter checks its input.
 */
package com.solvador.mfadvisor.model;

/**
 * A benefit of a plan: its id, name, value, deductible and category, all set through setters.
 */
public class Benefit {

    /**
     * Zero is the unset default, so an id of 0 cannot be told apart from one never set.
     */
    private int benefitId;
    private String benefitName;
    /**
     * Value and deductible are text, so they are shown exactly as given, and any arithmetic on
     * them needs parsing first.
     */
    private String benefitValue;
    private String deductibleValue;
    private int category;

    public void setBenefitId(int benefitId) {
        this.benefitId = benefitId;
    }
    public int getBenefitId() {
        return benefitId;
    }

    public void setBenefitName(String benefitName) {
        this.benefitName = benefitName;
    }
    public String getBenefitName() {
        return benefitName;
    }

    public String getBenefitValue() {
        return benefitValue;
    }

    public String getDeductibleValue() {
        return deductibleValue;
    }

    public void setBenefitValue(String benefitValue) {
        this.benefitValue = benefitValue;
    }

    public void setDeductibleValue(String deductibleValue) {
        this.deductibleValue = deductibleValue;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
