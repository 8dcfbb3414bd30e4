/*
 * Holds the lumpsum and SIP limits of one fund and loads them from
 * lookup_mutual_fund_min_investment by fund id. findByFundId queries through the shared
 * PlanDatabaseHelper instance for a Context. It copies the seven columns listed in Columns into a
 * new object and puts a default of 1 in place of any zero multiple before returning it.
 */
package com.solvador.mfadvisor.dao;

import android.content.Context;
import android.database.Cursor;

import com.solvador.core.data.PlanDatabaseHelper;

public class MutualFundMinInvestment {

    /** fund id */
    private String fundId;
    /** lumpsum minimum */
    private double lumpsumMinimum;
    /** lumpsum maximum */
    private double lumpsumMaximum;
    /** sip minimum */
    private double sipMinimum;
    /** sip maximum */
    private double sipMaximum;
    /** sip minimum multiple */
    private double sipMinMultiple;
    /** lumpsum minimum multiple */
    private double lumpsumMinMultiple;



    /** constructor */
    public MutualFundMinInvestment() {
    }


    /** find by fund id */
    public static MutualFundMinInvestment findByFundId(Context context, int fundId) {
        // find
        final Cursor cursor = PlanDatabaseHelper
                                        .getInstance(context)
                                        .getReadableDatabase()
                                        .query("lookup_mutual_fund_min_investment", Columns.COLUMNS
                                                ,"fund_id=?" , new String[] {String.valueOf(fundId)}, null
                                                , null, null);
        // Final and set exactly once on each branch: a populated object when the fund has a row,
        // otherwise null.
        final MutualFundMinInvestment investment;
        // Only the first row is read when several rows share the fund id.
        if (cursor != null && cursor.moveToFirst()) {
            investment = new MutualFundMinInvestment();
            // The id comes in as an int but is stored as the string read back from fund_id, so 42
            // is kept as "42".
            investment.setFundId(cursor.getString(cursor.getColumnIndex("fund_id")));
            // Minimums and maximums are stored exactly as read; a 0 here stays 0.
            investment.setLumpsumMinimum(cursor.getDouble(cursor.getColumnIndex("lumpsum_minimum")));
            investment.setLumpsumMaximum(cursor.getDouble(cursor.getColumnIndex("lumpsum_maximum")));
            investment.setSipMinimum(cursor.getDouble(cursor.getColumnIndex("sip_minimum")));
            investment.setSipMaximum(cursor.getDouble(cursor.getColumnIndex("sip_maximum")));
            investment.setSipMinMultiple(cursor.getDouble(cursor.getColumnIndex("sip_min_multiple")));
            // A SIP multiple of 0 is replaced by 1, so the returned multiple is never zero and
            // dividing or stepping amounts by it stays defined; 0 becomes 1 while 500 stays 500.
            if (investment.getSipMinMultiple() == 0) {
                investment.setSipMinMultiple(1);
            }
            // Read after the SIP multiple and given the same 0-to-1 default.
            investment.setLumpsumMinMultiple(cursor.getDouble(cursor.getColumnIndex("lumpsum_min_multiple")));
            if (investment.getLumpsumMinMultiple() == 0) {
                investment.setLumpsumMinMultiple(1);
            }
            // Closed before returning; the else branch below closes a non-null cursor as well.
            cursor.close();
        } else {
            investment = null;
            if (cursor != null) {
                cursor.close();
            }
        }
        return investment;
    }


    /** columns */
    public static class Columns {
        /**
         * Projection for findByFundId; each column read by name there must be listed here.
         */
        public static final String[] COLUMNS = {"fund_id", "lumpsum_minimum", "lumpsum_maximum", "sip_minimum"
                                                ,"sip_maximum", "sip_min_multiple", "lumpsum_min_multiple"};
    }


    /** setter */
    public void setFundId(String fundId) {
        this.fundId = fundId;
    }
    /** getter */
    public double getLumpsumMinimum() {
        return lumpsumMinimum;
    }
    /** setter */
    public void setLumpsumMinimum(double lumpsumMinimum) {
        this.lumpsumMinimum = lumpsumMinimum;
    }
    /** getter */
    public double getLumpsumMaximum() {
        return lumpsumMaximum;
    }
    /** setter */
    public void setLumpsumMaximum(double lumpsumMaximum) {
        this.lumpsumMaximum = lumpsumMaximum;
    }
    /** getter */
    public double getSipMinimum() {
        return sipMinimum;
    }
    /** setter */
    public void setSipMinimum(double sipMinimum) {
        this.sipMinimum = sipMinimum;
    }
    /** getter */
    public double getSipMaximum() {
        return sipMaximum;
    }
    /** setter */
    public void setSipMaximum(double sipMaximum) {
        this.sipMaximum = sipMaximum;
    }
    /** getter */
    public double getSipMinMultiple() {
        return sipMinMultiple;
    }
    /** setter */
    public void setSipMinMultiple(double sipMinMultiple) {
        this.sipMinMultiple = sipMinMultiple;
    }
    /** getter */
    public double getLumpsumMinMultiple() {
        return lumpsumMinMultiple;
    }
    /** setter */
    public void setLumpsumMinMultiple(double lumpsumMinMultiple) {
        this.lumpsumMinMultiple = lumpsumMinMultiple;
    }
}
