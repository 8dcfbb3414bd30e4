/*
 * Plain data holder for one row of the sell-specific-fund list. The adapter draws an item whose
 * type is 1 as a fund row showing short name, benefit name and NAV, and draws any other type as a
 * category header showing only categoryName.
 */
package com.solvador.mfadvisor.sell_specific_fund;

public class FundListItem {

    /**
     * Defaults to 1, so a newly built item counts as a fund row unless set otherwise.
     */
    private int type = 1;
    private String fullName;
    private String shortName;
    private String benefitName;
    private String categoryName, nav;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName (String value) {
        this.fullName = value;
    }

    public String getBenefitName() {
        return this.benefitName;
    }

    public void setBenefitName(String benefitName) {
        this.benefitName = benefitName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }
}
