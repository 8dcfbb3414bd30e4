/*
 * Reads plan_master, either as whole PlanRepository objects through getAll or as single columns
 * through static lookups by plan id or search term. The instance fields form a plain record filled
 * by getAll through the setters. Each static lookup opens a cursor, reads at most one row and
 * closes it. postPlanName is the asynchronous path: it loads a plan name away from the calling
 * thread and publishes it on the event bus as a Text event.
 */
package com.solvador.mfadvisor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.holder.Text;
import com.solvador.mfadvisor.model.SlotInfo;

import java.util.ArrayList;

/**
 * plan repository
 */
public class PlanRepository extends QueryBase {
    /** plan id */
    private int planId;
    /** plan name */
    private String planName;
    /** search term */
    private String searchTerm;
    /** currency */
    private String currency;
    /** plan code */
    private String planCode;
    /** disclaimer */
    private String disclaimer;


    /** constructor */
    public PlanRepository() {

    }


    /**
     * plan id - getter
     */
    public int getPlanId() {
        return planId;
    }


    /**
     * plan id - setter
     */
    public void setPlanId(int planId) {
        this.planId = planId;
    }


    /**
     * plan name - getter
     */
    public String getPlanName() {
        return planName;
    }


    /**
     * plan name - setter
     */
    public void setPlanName(String planName) {
        this.planName = planName;
    }


    /**
     * search term - setter
     */
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }


    /** currency setter */
    public void setCurrency(String currency) {
        this.currency = currency;
    }


    /** plan code setter */
    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    /** disclaimer */
    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }


    /** query plan name */
    public static String queryPlanName(SQLiteDatabase database, int planId) {
        // validate
        if (planId < 1) {
            // Ids below 1 return null without touching the database, as for planId 0 or -5.
            return null;
        }
        // query
        String planName = null;
        // Only plan_name is selected, so it is read at position 0.
        Cursor cursor = database.query("plan_master", new String[] {"plan_name"}, "plan_id=?",
                new String[] {String.valueOf(planId)}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            planName = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return planName;
    }

    /** query currency */
    public static String queryPlanCurrency(SQLiteDatabase database, int planId) {
        // validate
        if (planId < 1) {
            // Same guard as queryPlanName: ids below 1 give null with no query.
            return null;
        }
        // query
        String currency = null;
        Cursor cursor = database.query("plan_master", new String[]{"plan_currency"}, "plan_id=?",
                new String[]{String.valueOf(planId)}, null, null, null, null);
        if(cursor != null && cursor.moveToFirst()) {
            currency = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return currency;
    }

    /** query disclaimer */
    public static String queryDisclaimer(SQLiteDatabase database, int planId) {
        // Unlike the two lookups above this one has no id guard and queries for any value; it
        // returns null when no row has the id or the disclaimer column is NULL.
        String disclaimer = null;
        Cursor cursor = database.query("plan_master", new String[] {"plan_disclaimer"}, "plan_id=?",
                new String[] {String.valueOf(planId)}, null, null, null );
        if (cursor != null && cursor.moveToFirst()) {
            disclaimer = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return disclaimer;
    }


    /** post plan name */
    public static void postPlanName(Context context, int planId) {
        // members
        final SQLiteDatabase database = PlanDatabaseHelper
                .getInstance(context)
                .getReadableDatabase();
        // load name
        new AsyncTask<Void, Void, String>() {
            // The readable database is opened on the calling thread before the task starts; only
            // the query runs on a thread-pool thread, and executeOnExecutor lets several such
            // loads run in parallel instead of one after another.
            @Override
            protected String doInBackground(Void... arguments) {
                return queryPlanName(database, planId);
            }
            // onPostExecute runs on the main thread, so bus subscribers receive the Text event
            // there; the name inside is null when planId is below 1 or has no row.
            @Override
            protected void onPostExecute(String name) {
                // publish plan name
                EventBusProvider
                        .getBus()
                        .post(new Text(name));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * find by search term
     */
    public static SlotInfo findBySearchTerm(String searchTerm, Context context) {
        // Returned even when no plan matches, so the result is never null; an unmatched search
        // leaves it in its default state.
        final SlotInfo slot = new SlotInfo();
        // define columns
        final String[] columns ={"plan_id", "plan_name", "plan_search_term", "plan_prime_variant"};
        // query
        final SQLiteDatabase database = PlanDatabaseHelper
                .getInstance(context)
                .getReadableDatabase();
        // Uppercasing both the column and the argument makes the match case-insensitive, so
        // "growth" matches a stored "Growth"; a null searchTerm throws NullPointerException before
        // the query runs. Only the first matching row is read.
        final Cursor cursor = database.query("plan_master", columns, "upper(plan_search_term)=?"
                , new String[]{searchTerm.toUpperCase()}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // SlotInfo's generic fields carry the plan: limit holds plan_id, code the name, label
            // the search term and count the prime variant.
            slot.setLimit(cursor.getInt(cursor.getColumnIndex("plan_id")));
            slot.setCode(cursor.getString(cursor.getColumnIndex("plan_name")));
            slot.setLabel(cursor.getString(cursor.getColumnIndex("plan_search_term")));
            slot.setCount(cursor.getInt(cursor.getColumnIndex("plan_prime_variant")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return slot;
    }


    /** retrieve prime variant */
    public static int getPrimeVariant(int planId, Context context) {
        // query prime variant
        // invalid test
        if (planId < 1) {
            // -1 marks both an invalid id and a missing row, so callers cannot tell the two apart.
            return -1;
        }
        // prepare parameters
        final String[] columns ={"plan_prime_variant"};
        // query
        final SQLiteDatabase database = PlanDatabaseHelper
                .getInstance(context)
                .getReadableDatabase();
        final Cursor cursor = database.query("plan_master", columns, "plan_id=?", new String[]{String.valueOf(planId)}
                , null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed before this early return so it is not left open.
            final int dimension = cursor.getInt(0);
            cursor.close();
            return dimension;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Reached when no row has the id or the cursor is null.
        return -1;
    }


    /**
     * find all plans
     */
    public static ArrayList<PlanRepository> getAll(Context context) {
        // result list
        final ArrayList<PlanRepository> plans = new ArrayList<>();
        // query
        final String[] columns = Columns.COLUMNS;
        final SQLiteDatabase database = PlanDatabaseHelper
                .getInstance(context)
                .getReadableDatabase();
        // Sorted by plan_id so the list order is stable, so ids 3, 1, 2 come back as 1, 2, 3.
        final Cursor cursor = database.query("plan_master", columns, null, null, null, null, "plan_id ASC", null);
        // An empty table gives an empty list, not null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final PlanRepository plan = new PlanRepository();
                // Each row becomes a new PlanRepository filled through the setters; the column
                // lookups are by name and depend on the Columns projection.
                plan.setPlanName(cursor.getString(cursor.getColumnIndex("plan_name")));
                plan.setPlanId(cursor.getInt(cursor.getColumnIndex("plan_id")));
                plan.setCurrency(cursor.getString(cursor.getColumnIndex("plan_currency")));
                plan.setDisclaimer(cursor.getString(cursor.getColumnIndex("plan_disclaimer")));
                plan.setSearchTerm(cursor.getString(cursor.getColumnIndex("plan_search_term")));
                plan.setPlanCode(cursor.getString(cursor.getColumnIndex("plan_code")));
                plans.add(plan);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // return
        return plans;
    }


    /**
     * columns
     */
    public static class Columns {
        /**
         * Projection for getAll; every name read there must appear here.
         */
        public static final String[] COLUMNS = {"plan_id", "plan_name", "plan_search_term", "plan_code"
                , "plan_prime_variant", "plan_currency", "plan_disclaimer"};
    }
}
