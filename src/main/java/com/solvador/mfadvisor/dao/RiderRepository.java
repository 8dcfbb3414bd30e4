package com.solvador.mfadvisor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.model.PlanItem;

import java.util.ArrayList;

/**
 * Riders attached to a quotation plan, returned as PlanItem objects.
 */
public class RiderRepository {

    public static class Columns {
        public static final String[] COLUMNS = {"plan_id", "plan_code", "rider_id", "rider_name","rider_code",
                "rider_percentage"};
    }

    /** find by plan id */
    public static ArrayList<PlanItem> getRidersByPlan(PlanDatabaseHelper dbHelper, int planId) {
        final ArrayList<PlanItem> riders = new ArrayList<>();
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        final String where = "plan_id=?";
        final String[] args = new String[1];
        args[0] = String.valueOf(planId);
        // Ordering by sequence ASC keeps the riders in their configured order.
        final Cursor cursor = database.query("lookup_quotation_plan_rider", Columns.COLUMNS
                        , where, args, null, null, "sequence ASC");

        if (cursor != null && cursor.moveToFirst()) {
        do {
            final PlanItem plan = new PlanItem();
            // The fields map as follows: rank holds plan_id, name plan_code, quantity rider_id,
            // type rider_name, symbol rider_code and weight rider_percentage.
            plan.setRank(cursor.getInt(cursor.getColumnIndex("plan_id")));
            plan.setName(cursor.getString(cursor.getColumnIndex("plan_code")));
            plan.setQuantity(cursor.getInt(cursor.getColumnIndex("rider_id")));
            plan.setType(cursor.getString(cursor.getColumnIndex("rider_name")));
            plan.setSymbol(cursor.getString(cursor.getColumnIndex("rider_code")));
            plan.setWeight(cursor.getDouble(cursor.getColumnIndex("rider_percentage")));
            riders.add(plan);
        } while (cursor.moveToNext());
    }
        if (cursor != null) {
            cursor.close();
        }
        // A plan with no riders gives an empty list, not null.
        return riders;
}
}
