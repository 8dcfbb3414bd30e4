/*
 * Holds one sub-variant row's ids, code, age and day limits and premium. Only premium can be read
 * back; every other field is set through setters alone.
 */
package com.solvador.mfadvisor.dao;

public class SubVariant {

    private int variantId;
    private int subVariantId;
    private String variantCode;
    private int ageLimit;
    private int dayLimit;
    private int premium;

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public void setSubVariantId(int subVariantId) {
        this.subVariantId = subVariantId;
    }

    public void setVariantCode(String variantCode) {
        this.variantCode = variantCode;
    }

    public void setAgeLimit(int ageLimit) {
        this.ageLimit = ageLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public int getPremium() {
        return premium;
    }

    /**
     * Column names for querying sub-variant rows, in the order a query using this projection
     * returns them.
     */
    public static class SubVariantColumns {
        public static final String[] columns = new String[] {
                "variant_id", "sub_variant_id", "plan_id", "variant_code", "age_limit", "day_limit",
                "premium"
        };
    }
}
