/*
 * Loads rider rows for a variant, and optionally for one sub-variant, from variant_rider_mapping
 * into VariantRider objects. Loading runs synchronously on the calling thread and closes the
 * cursor before returning. Besides the column values, each object carries a selected flag kept
 * only in memory.
 */
package com.solvador.mfadvisor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.PlanDatabaseHelper;

import java.util.ArrayList;

public class VariantRider extends QueryBase {

    private int variantId;
    private int subVariantId;
    private int planId;
    private int benefitId;
    private String riderCode;
    private String riderBenefitName;
    private int riderPremiumPercent;
    /**
     * Selection state that is not read from any column; every loaded rider starts with it false
     * until setSelected is called.
     */
    private boolean selected;

    public int getBenefitId() {
        return benefitId;
    }
    public String getRiderBenefitName() {
        return riderBenefitName;
    }
    public int getRiderPremiumPercent() {
        return riderPremiumPercent;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }
    public void setSubVariantId(int subVariantId) {
        this.subVariantId = subVariantId;
    }
    public void setPlanId(int planId) {
        this.planId = planId;
    }
    public void setBenefitId(int benefitId) {
        this.benefitId = benefitId;
    }
    public void setRiderCode(String riderCode) {
        this.riderCode = riderCode;
    }
    public void setRiderBenefitName(String riderBenefitName) {
        this.riderBenefitName = riderBenefitName;
    }
    public void setRiderPremiumPercent(int riderPremiumPercent) {
        this.riderPremiumPercent = riderPremiumPercent;
    }

    /**
     * A null subVariantId drops the sub_variant_id clause, so riders of every sub-variant of the
     * variant come back; otherwise both filters apply. Returns a list in every case, empty when
     * nothing matches.
     */
    public static ArrayList<VariantRider> loadRiders(Context context, int variantId, String subVariantId) {
        SQLiteDatabase database = PlanDatabaseHelper.getInstance(context).getReadableDatabase();
        ArrayList<VariantRider> pojos = new ArrayList<>();
        Cursor cursor = null;
        // selection and selectionArgs test the same null condition, so the placeholder and
        // argument counts stay equal. Example: variantId 7 and subVariantId "2" give "variant_id=?
        // AND sub_variant_id=?" with {"7", "2"}, while null gives "variant_id=?" with {"7"}.
        String selection = "variant_id=?" + ((subVariantId != null) ? " AND " + "sub_variant_id=?" : "");
        String[] selectionArgs = (subVariantId != null) ?
                new String[] {String.valueOf(variantId), subVariantId} :
                new String[]{String.valueOf(variantId)};

        cursor = database.query(
                "variant_rider_mapping", RiderColumns.columns, selection, selectionArgs, null,
                null, null
        );

        // One object per row, filled from columns found by name; moveToFirst has already placed
        // the cursor on the first row, so the do-while reads that row before advancing.
        if ((cursor != null) && (cursor.moveToFirst())) {
            VariantRider pojo = null;
            do {
                pojo = new VariantRider();
                pojo.setVariantId(
                        cursor.getInt(cursor.getColumnIndex("variant_id"))
                );
                pojo.setSubVariantId(
                        cursor.getInt(cursor.getColumnIndex("sub_variant_id"))
                );
                pojo.setPlanId(
                        cursor.getInt(cursor.getColumnIndex("plan_id"))
                );
                pojo.setBenefitId(
                        cursor.getInt(cursor.getColumnIndex("benefit_id"))
                );
                pojo.setRiderCode(
                        cursor.getString(cursor.getColumnIndex("rider_code"))
                );
                pojo.setRiderBenefitName(
                        cursor.getString(cursor.getColumnIndex("rider_benefit_name"))
                );
                pojo.setRiderPremiumPercent(
                        cursor.getInt(cursor.getColumnIndex("rider_premium_percent"))
                );

                pojos.add(pojo);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return pojos;
    }

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Projection for loadRiders; all seven names are read back by getColumnIndex in the loop.
     */
    public static class RiderColumns {
        public static final String[] columns = new String[] {
                "variant_id", "sub_variant_id", "plan_id", "benefit_id", "rider_code",
                "rider_benefit_name", "rider_premium_percent"
        };
    }
}
