/*
 * Builds the data for a one- or two-fund presentation from the local plan database and hands it to
 * the UI over the event bus. loadPresentation starts an AsyncTask on the thread pool. Its
 * background step runs queryPresentation, which reads the shared display-text row and then calls
 * queryFundData for each requested fund. Its main-thread step posts a PlanHolder. Callers get no
 * return value, so whatever needs the result must be subscribed to PlanHolder on the bus. A second
 * fund code below 1 means only one fund is shown.
 */
package com.solvador.mfadvisor.presentationOutput;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.dao.PlanTextLookup;
import com.solvador.mfadvisor.model.AmountPair;
import com.solvador.mfadvisor.model.Caption;
import com.solvador.mfadvisor.model.FundSummary;
import com.solvador.mfadvisor.model.KeyValue;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.model.SuggestionSection;
import com.solvador.mfadvisor.holder.PlanHolder;

import java.util.ArrayList;

/**
 * Holds only the database helper, and each query gets the readable database from it, so one
 * instance can serve repeated loads.
 */
public class PresentationDataLoader {

    // region Fields
    private PlanDatabaseHelper dbHelper;

    //endregion
    public PresentationDataLoader(PlanDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Runs the lookup off the main thread and reports through the bus. A fundCode2 below 1, for
     * example 0, drops the second fund, and fund2Input is then never read.
     */
    public void loadPresentation(int fundCode1, AmountPair fund1Input, int fundCode2, AmountPair fund2Input) {

        AsyncTask<Void, Void, PresentationOutput> planOutputQueryAsyncTask = new AsyncTask<Void, Void, PresentationOutput>() {

            @Override
            protected PresentationOutput doInBackground(Void... voids) {
                // doInBackground runs on a pool thread, so all the database work in
                // queryPresentation stays off the main thread.
                return loadInBackground(voids);
            }

            protected PresentationOutput loadInBackground(Void... none) {
                return queryPresentation(fundCode1, fund1Input, fundCode2, fund2Input);
            }


            @Override
            protected void onPostExecute(PresentationOutput presentationOutput) {
                // onPostExecute runs on the main thread, so the bus post below happens there.
                deliverResult(presentationOutput);
            }

            protected void deliverResult(PresentationOutput outputPojo) {
                // A PresentationOutput is posted only when the display row was found and the first
                // fund's row exists. Otherwise subscribers get a PlanHolder wrapping null, so they
                // have to handle a null payload.
                if (outputPojo != null && outputPojo.getFundPojos().get(0) != null) {
                    EventBusProvider.getBus()
                            .post(new PlanHolder(outputPojo));
                } else {
                    EventBusProvider.getBus()
                            .post(new PlanHolder(null));
                }
            }
        };

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        planOutputQueryAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // region Query db stuff
    private PresentationOutput queryPresentation(int fundCode1, AmountPair fund1Input, int fundCode2, AmountPair fund2Input) {

        Cursor displayDataCursor = null;

        PresentationOutput outputPojo = null;

        String[] commonDisplayColumns = new String[]{
                "general_presentation_top_image1",
                "presentation_page2_disclaimer",
                "presentation_page3_disclaimer",
                "presentation_page2_heading",
                "presentation_page3_heading",

                "liquidity_icon",
                "tenure_icon",
                "product_label_icon",
                "selection_page1_disclaimer",
                "presentation_page2_disclaimer",
                "presentation_page3_disclaimer",

                "tenure_heading",
                "tenure_intro",
                "liquidity_heading",
                "liquidity_intro",

                "suggestion_heading",
        };

        // With no selection every row of the table comes back, and only the first row is read
        // below.
        displayDataCursor = dbHelper.getReadableDatabase().query(
                "lookup_presentation_display_data",
                commonDisplayColumns, null, null, null, null, null);


        // A null cursor or an empty table leaves outputPojo null, which deliverResult turns into a
        // PlanHolder wrapping null.
        if (displayDataCursor != null && displayDataCursor.moveToFirst()) {
            outputPojo = new PresentationOutput();
            outputPojo.setPage1MainIcon(displayDataCursor.getString(displayDataCursor.getColumnIndex("general_presentation_top_image1")));
            outputPojo.setPage2Heading(displayDataCursor.getString(displayDataCursor.getColumnIndex("presentation_page2_heading")));
            outputPojo.setPage2Disclaimer(displayDataCursor.getString(displayDataCursor.getColumnIndex("presentation_page2_disclaimer")));
            outputPojo.setPage3Heading(displayDataCursor.getString(displayDataCursor.getColumnIndex("presentation_page3_heading")));
            outputPojo.setPage3Disclaimer(displayDataCursor.getString(displayDataCursor.getColumnIndex("presentation_page3_disclaimer")));

            outputPojo.setTenureIcon(displayDataCursor.getString(displayDataCursor.getColumnIndex("tenure_icon")));
            outputPojo.setLiquidityIcon(displayDataCursor.getString(displayDataCursor.getColumnIndex("liquidity_icon")));
            outputPojo.setProductLabelIcon(displayDataCursor.getString(displayDataCursor.getColumnIndex("product_label_icon")));

            outputPojo.setTenureHeading(displayDataCursor.getString(displayDataCursor.getColumnIndex("tenure_heading")));
            outputPojo.setTenureInfo(displayDataCursor.getString(displayDataCursor.getColumnIndex("tenure_intro")));
            outputPojo.setLiquidityHeading(displayDataCursor.getString(displayDataCursor.getColumnIndex("liquidity_heading")));
            outputPojo.setLiquidityInfo(displayDataCursor.getString(displayDataCursor.getColumnIndex("liquidity_intro")));
            outputPojo.setSuggestionsHeading(displayDataCursor.getString(displayDataCursor.getColumnIndex("suggestion_heading")));
            // The display cursor is closed here, before the per-fund queries open cursors of their
            // own.
            displayDataCursor.close();

            // The last argument is true only when there is no second fund, and that lets
            // queryFundData replace the page-one icon with the fund's own top_image1. For example,
            // codes 12 and 0 give one fund with its own icon, while codes 12 and 7 keep the shared
            // icon. The result is added even when it is null, and deliverResult checks index 0 for
            // that.
            FundSummary firstFund = queryFundData(fundCode1, fund1Input, outputPojo, fundCode2 < 1);
            outputPojo.addFundPojo(firstFund);

            // A second fund is queried only for a code of 1 or more. It is appended after the
            // first, so it sits at index 1 of the fund list.
            if (fundCode2 >= 1) {
                FundSummary secondFund = queryFundData(fundCode2, fund2Input, outputPojo, false);
                outputPojo.addFundPojo(secondFund);
            }
        } else if (displayDataCursor != null) {
            displayDataCursor.close();
        }

        return outputPojo;
    }

    /**
     * Reads one fund's row by fund_id and assembles a FundSummary, or returns null when no row
     * matches. When isFirst is set it also overwrites outputPojo's page-one icon.
     */
    private FundSummary queryFundData(int fundCode, AmountPair amountPojo, PresentationOutput outputPojo, boolean isFirst) {
        FundSummary pojo = null;

        String[] columns = new String[]{
                "fund_description", "top_image1",
                "top_image2",
                "specialty_disclaimer",

                "specialty_line1",
                "specialty_icon1",
                "specialty_line2",
                "specialty_icon2",
                "specialty_line3",
                "specialty_icon3",

                "product_label", "product_label_disclaimer",
                "riskometer", "tenure_line",
                "liquidity_options"
        };

        String selection = "fund_id=?";

        // The code is bound as a selection argument rather than concatenated into the where
        // clause.
        String[] selectionArgs = new String[]{String.valueOf(fundCode)};
        Cursor cursor = dbHelper.getReadableDatabase().query("lookup_fund_data", columns,
                selection, selectionArgs, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {

            if (isFirst)
                outputPojo.setPage1MainIcon(cursor.getString(cursor.getColumnIndex("top_image1")));

            String productLabel = cursor.getString(cursor.getColumnIndex("product_label"));
            String labelDisclaimer = cursor.getString(cursor.getColumnIndex("product_label_disclaimer"));
            String riskOMeter = cursor.getString(cursor.getColumnIndex("riskometer"));
            Caption label = new Caption(productLabel, riskOMeter, labelDisclaimer);

            String suggestionTitle = cursor.getString(cursor.getColumnIndex("fund_description"));
            String suggestionDisclaimer = cursor.getString(cursor.getColumnIndex("specialty_disclaimer"));
            String iconName = cursor.getString(cursor.getColumnIndex("top_image2"));

            // The section starts with an empty item list, which the three specialty lines below
            // fill.
            SuggestionSection suggestionSection = new SuggestionSection(suggestionTitle, iconName, suggestionDisclaimer, new ArrayList<KeyValue>());

            String line1, line2, line3 = null;

            // Each of the three slots becomes an item only when its text is non-null and not blank
            // after trimming. For example, a line2 of "  " is skipped, which leaves items for
            // slots 1 and 3 in that order. The matching specialty_icon column becomes the item's
            // key.
            line1 = cursor.getString(cursor.getColumnIndex("specialty_line1"));
            if (line1 != null && !line1.trim().equals("")) {
                KeyValue item = new KeyValue();
                item.setValue(line1);
                item.setKey(cursor.getString(cursor.getColumnIndex("specialty_icon1")));
                suggestionSection.getItems().add(item);
            }

            line2 = cursor.getString(cursor.getColumnIndex("specialty_line2"));
            if (line2 != null && !line2.trim().equals("")) {
                KeyValue item = new KeyValue();
                item.setValue(line2);
                item.setKey(cursor.getString(cursor.getColumnIndex("specialty_icon2")));
                suggestionSection.getItems().add(item);
            }

            line3 = cursor.getString(cursor.getColumnIndex("specialty_line3"));
            if (line3 != null && !line3.trim().equals("")) {
                KeyValue item = new KeyValue();
                item.setValue(line3);
                item.setKey(cursor.getString(cursor.getColumnIndex("specialty_icon3")));
                suggestionSection.getItems().add(item);
            }

            String tenureInfo = cursor.getString(cursor.getColumnIndex("tenure_line"));
            String liquidityInfo = cursor.getString(cursor.getColumnIndex("liquidity_options"));
            KeyValue tenureLiquidity = new KeyValue(tenureInfo, liquidityInfo);

            // The cursor is closed before the name and disclaimer lookups, which run their own
            // queries.
            cursor.close();

            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            String fundName = PlanRepository.queryPlanName(readableDatabase, fundCode);
            String fundDisclaimer = PlanTextLookup.findText(fundCode, dbHelper);

            pojo = new FundSummary(fundCode, fundName, fundDisclaimer, amountPojo, suggestionSection, tenureLiquidity, label);
        } else if (cursor != null) {
            cursor.close();
        }

        return pojo;
    }

}
