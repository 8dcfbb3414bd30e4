/*
 * Holds the column names of a benefit lookup as a fixed projection array for database queries.
 */
package com.solvador.mfadvisor.dao;

public class BenefitTable {

    public static class BenefitColumns {
        public static final String[] columns = new String[] {
                "variant_id", "variant_name", "benefit_id", "benefit_name", "benefit_value",
                "deductible_value"
        };
    }
}
