/*
 * Finds the funds that fit a user's age, duration, risk appetite and lock-in in the local plan
 * database, and separately carries one selection rule as a Parcelable. loadFunds runs
 * queryMatchingFunds on the thread pool. That method reads one rule row and turns each non-zero
 * slot into a FundResult, and fillFundDetails then swaps each slot number for a fund id and name.
 * The outcome, a list or null when no rule matched, reaches subscribers only as a FundList event,
 * so loadFunds itself returns nothing.
 */
package com.solvador.mfadvisor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.holder.FundList;
import com.solvador.mfadvisor.model.FundResult;

import java.util.ArrayList;

public class MutualFundSelection implements Parcelable {
    private String name;
    private int minAge;
    private int maxAge;
    private int minDuration;
    private int maxDuration;
    private String riskAppetite;
    private String lockinFlag;
    private double cost;
    private double profit;
    private double value;
    private double growth;
    private double yield;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public int getMinAge() {
        return minAge;
    }
    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }
    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinDuration() {
        return minDuration;
    }
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getRiskAppetite() {
        return riskAppetite;
    }
    public void setRiskAppetite(String riskAppetite) {
        this.riskAppetite = riskAppetite;
    }

    public String getLockinFlag() {
        return lockinFlag;
    }
    public void setLockinFlag(String lockinFlag) {
        this.lockinFlag = lockinFlag;
    }

    public double getCost() {
        return cost;
    }
    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getProfit() {
        return profit;
    }
    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getValue() {
        return value;
    }
    public void setValue(double value) {
        this.value = value;
    }

    public double getGrowth() {
        return growth;
    }
    public void setGrowth(double growth) {
        this.growth = growth;
    }

    public double getYield() {
        return yield;
    }
    public void setYield(double yield) {
        this.yield = yield;
    }

    /**
     * Returns at once while the query runs on AsyncTask.THREAD_POOL_EXECUTOR, so several calls may
     * run in parallel, and subscribers get one FundList per call. Every argument is passed through
     * as a string, and duration must parse as an int.
     */
    public static void loadFunds(
            final Context context, final String age, final String duration,
            final String riskAppetite, final String lockinFlag
    ) {

        new AsyncTask<Void, Void, ArrayList<FundResult>>() {
            @Override
            protected ArrayList<FundResult> doInBackground(Void... params) {
                return queryMatchingFunds(context, age, duration, riskAppetite, lockinFlag);
            }

            @Override
            protected void onPostExecute(ArrayList<FundResult> fundResults) {
                // onPostExecute runs on the main thread, so the event is posted there; fundResults
                // is null when no rule row matched and is handed to FundList as is.
                EventBusProvider.getBus().post(new FundList(fundResults));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Example: age "30" and duration "5" match a row with min_age 25, max_age 40, min_duration 3,
     * max_duration 10 and equal risk and lock-in strings. If that row has slot1 60, slot3 40 and
     * the other slots 0, two results come back before mapping: slot ids 1 and 3, with scores 60
     * and 40.
     */
    private static ArrayList<FundResult> queryMatchingFunds(
            Context context, String age, String duration, String risk, String lockin
    ) {

        Cursor cursor = null;
        ArrayList<FundResult> funds = null;

        String selection = "? >= min_age AND ? <= max_age" + " AND "
                + "? >= min_duration AND ?<= max_duration" + " AND ? = risk_appetite"
                + " AND ? = lockin_flag";

        // Age and duration each fill two placeholders, so this order must follow the order of the
        // ? marks in selection exactly.
        String[] selectionArgs = new String[]{age, age, duration, duration, risk, lockin};

        SQLiteDatabase database = PlanDatabaseHelper.getInstance(context).getReadableDatabase();

        cursor = database.query(
                "lookup_mutual_fund_selection",
                SelectionColumns.columns, selection, selectionArgs, null, null, null, null
        );

        // The list is created only when at least one row matched. On an empty result funds stays
        // null and the loop below is skipped. The first row's slotN is the share in percent of the
        // fund in slot N, 0 when that fund is not chosen; the slot number is the fund's id until
        // fillFundDetails maps it.
        if ((cursor != null) && cursor.moveToFirst()) {
            funds = new ArrayList<>();
            // Rows after the first are ignored. The bound 6 covers slot1 to slot6 in
            // SelectionColumns, and each of those names must stay in that projection for
            // getColumnIndex to find it.
            for (int slot = 1; slot <= 6; slot++) {
                int share = cursor.getInt(cursor.getColumnIndex("slot" + slot));
                if (share > 0) {
                    FundResult fund = new FundResult();
                    fund.setFundId(slot);
                    fund.setScore(share);
                    funds.add(fund);
                }
            }
        }

        // The rule cursor is closed before fillFundDetails opens its own queries for each fund.
        cursor.close();

        if (funds != null) {
            for (FundResult fund : funds) {
                fund.setRiskAppetite(risk);
                // Every result gets the caller's risk string and duration, not values from the
                // row. A duration that is not a plain integer throws NumberFormatException on the
                // background thread.
                fund.setDuration(Integer.parseInt(duration));

                fillFundDetails(context, fund);
            }
        }

        return funds;
    }

    /**
     * Maps the slot number held in fund.getFundId() through lookup_fund_name: the first row with
     * that fund_slot gives the real fund_id, which replaces the slot number and is then used to
     * look up the name. With no row, the id stays the slot number and the name stays unset.
     */
    private static void fillFundDetails(Context context, FundResult fund) {

        String[] COLUMNS = {
                "fund_id",
        };

        String selection = "fund_slot=?";
        String[] selectionArgs = new String[]{String.valueOf(fund.getFundId())};

        SQLiteDatabase database = PlanDatabaseHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = database.query(
                "lookup_fund_name", COLUMNS, selection, selectionArgs, null, null, null
        );

        if (cursor != null && cursor.moveToFirst()) {
            // Index 0 is fund_id, the only projected column; the id must be set before
            // queryPlanName, which reads it back from fund.
            fund.setFundId(cursor.getInt(0));
            cursor.close();

            // Get Plan name
            String name = PlanRepository.queryPlanName(
                    PlanDatabaseHelper.getInstance(context).getReadableDatabase(), fund.getFundId()
            );
            fund.setFundName(name);
        } else if (cursor != null) {
            cursor.close();
        }
    }

    public static class SelectionColumns {
        public static String[] columns = new String[]{
                "id", "min_age", "max_age", "min_duration", "max_duration", "risk_appetite",
                "lockin_flag", "slot1", "slot2", "slot3", "slot4", "slot5", "slot6"
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is name, four ints, two strings, then five doubles. The Parcel constructor reads
     * in the same order, so any change must be made in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeInt(getMinAge());
        dest.writeInt(getMaxAge());
        dest.writeInt(getMinDuration());
        dest.writeInt(getMaxDuration());
        dest.writeString(getRiskAppetite());
        dest.writeString(getLockinFlag());
        dest.writeDouble(getCost());
        dest.writeDouble(getProfit());
        dest.writeDouble(getValue());
        dest.writeDouble(getGrowth());
        dest.writeDouble(getYield());
    }

    /**
     * Android needs this static CREATOR field on Parcelable types; it rebuilds an object through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<MutualFundSelection> CREATOR =
            new Parcelable.Creator<MutualFundSelection>() {
        @Override
        public MutualFundSelection createFromParcel(Parcel source) {
            return new MutualFundSelection(source);
        }

        @Override
        public MutualFundSelection[] newArray(int size) {
            return new MutualFundSelection[size];
        }
    };

    public MutualFundSelection() {
    }

    protected MutualFundSelection(Parcel in) {
        setName(in.readString());
        setMinAge(in.readInt());
        setMaxAge(in.readInt());
        setMinDuration(in.readInt());
        setMaxDuration(in.readInt());
        setRiskAppetite(in.readString());
        setLockinFlag(in.readString());
        setCost(in.readDouble());
        setProfit(in.readDouble());
        setValue(in.readDouble());
        setGrowth(in.readDouble());
        setYield(in.readDouble());
    }
}
