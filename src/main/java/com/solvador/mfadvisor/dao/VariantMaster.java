/*
 * Reads plan variants from the variant_master table of the local plan database. queryDisclaimer
 * fetches one disclaimer text, and loadVariantsByPlan builds one VariantMaster per row of a plan.
 * Both run synchronously on the calling thread and close their cursor before returning.
 */
package com.solvador.mfadvisor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.PlanDatabaseHelper;

import java.util.ArrayList;

public class VariantMaster extends QueryBase {

    private int variantId;
    private String variantName;
    private int planId;
    private String disclaimer;
    private int hasSubvariants;

    /**
     * Matches the planId argument against variant_id, not variant_plan_id, and returns the first
     * row's variant_disclaimer, or null when no row matches.
     */
    public static String queryDisclaimer(PlanDatabaseHelper helper, int planId) {
        Cursor cursor = null;
        String disclaimer = null;

        cursor = helper.getReadableDatabase().query(
                "variant_master", new String[]{"variant_disclaimer"}, "variant_id=?",
                new String[]{String.valueOf(planId)}, null, null, null
        );

        if ((cursor != null) && (cursor.moveToFirst())) {
            disclaimer = cursor.getString(cursor.getColumnIndex("variant_disclaimer"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return disclaimer;
    }

    public int getVariantId() {
        return variantId;
    }
    public String getVariantName() {
        return variantName;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }
    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }
    public void setPlanId(int planId) {
        this.planId = planId;
    }
    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * Returns a list in every case, empty when the plan has no variants, so callers need no null
     * check.
     */
    public static ArrayList<VariantMaster> loadVariantsByPlan(Context context, int planId) {
        SQLiteDatabase database = PlanDatabaseHelper.getInstance(context).getReadableDatabase();
        ArrayList<VariantMaster> pojos = new ArrayList<>();
        Cursor cursor = null;

        cursor = database.query(
                "variant_master", VariantColumns.columns, "variant_plan_id=?",
                new String[]{String.valueOf(planId)}, null, null, null
        );

        if ((cursor != null) && cursor.moveToFirst()) {
            VariantMaster pojo = null;
            // do-while fits here because moveToFirst has already placed the cursor on a row;
            // building a fresh object on each pass keeps the list entries distinct.
            do {
                pojo = new VariantMaster();
                pojo.setVariantId(cursor.getInt(cursor.getColumnIndex("variant_id")));
                pojo.setVariantName(cursor.getString(cursor.getColumnIndex("variant_name")));
                pojo.setPlanId(cursor.getInt(cursor.getColumnIndex("variant_plan_id")));
                pojo.setDisclaimer(cursor.getString(cursor.getColumnIndex("variant_disclaimer")));
                // The subvariant flag is kept as the raw integer read from the column.
                pojo.setHasSubvariants(cursor.getInt(cursor.getColumnIndex("variant_has_subvariants")));

                pojos.add(pojo);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return pojos;
    }

    public int getHasSubvariants() {
        return hasSubvariants;
    }
    public void setHasSubvariants(int hasSubvariants) {
        this.hasSubvariants = hasSubvariants;
    }

    /**
     * Projection for loadVariantsByPlan; each name here is looked up by getColumnIndex in the
     * loop, so all five must stay listed.
     */
    public static class VariantColumns {
        public static final String[] columns = new String[] {
                "variant_id", "variant_name", "variant_plan_id", "variant_disclaimer",
                "variant_has_subvariants"
        };
    }
}
