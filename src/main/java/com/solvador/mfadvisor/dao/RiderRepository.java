/*
 * Lists the riders of one quotation plan from lookup_quotation_plan_rider and maps each row to a
 * Rider in the table's sequence order.
 */
package com.solvador.mfadvisor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.model.Rider;

import java.util.ArrayList;

/**
 * Riders attached to a quotation plan, returned as Rider objects.
 */
public class RiderRepository {

    public static class Columns {
        /**
         * Projection for getRidersByPlan; sequence is not selected here but can still be used in
         * ORDER BY.
         */
        public static final String[] COLUMNS = {"plan_id", "plan_code", "rider_id", "rider_name","rider_code",
                "rider_percentage"};
    }

    /** find by plan id */
    public static ArrayList<Rider> getRidersByPlan(PlanDatabaseHelper dbHelper, int planId) {
        // Empty, never null, when the plan has no riders.
        final ArrayList<Rider> riders = new ArrayList<>();
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        final String where = "plan_id=?";
        final String[] args = new String[1];
        args[0] = String.valueOf(planId);
        // Sorted by the sequence column, so sequences 2, 1 come back as 1, 2.
        final Cursor cursor = database.query("lookup_quotation_plan_rider", Columns.COLUMNS
                        , where, args, null, null, "sequence ASC");

        if (cursor != null && cursor.moveToFirst()) {
        do {
            final Rider plan = new Rider();
            plan.setPlanId(cursor.getInt(cursor.getColumnIndex("plan_id")));
            plan.setPlanCode(cursor.getString(cursor.getColumnIndex("plan_code")));
            plan.setRiderId(cursor.getInt(cursor.getColumnIndex("rider_id")));
            plan.setRiderName(cursor.getString(cursor.getColumnIndex("rider_name")));
            plan.setRiderCode(cursor.getString(cursor.getColumnIndex("rider_code")));
            // rider_percentage is read as a double, so fractional values such as 2.5 keep their
            // decimals.
            plan.setPercent(cursor.getDouble(cursor.getColumnIndex("rider_percentage")));
            riders.add(plan);
        } while (cursor.moveToNext());
    }
        if (cursor != null) {
            cursor.close();
        }
        return riders;
}
}
