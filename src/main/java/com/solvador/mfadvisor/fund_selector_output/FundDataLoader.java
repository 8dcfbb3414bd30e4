/*
 * Runs the fund-selector database queries on AsyncTask.THREAD_POOL_EXECUTOR and hands each result
 * to the presenter on the main thread. Each public load method builds a model object in
 * doInBackground from the PlanDatabaseHelper returned by getData(), helped by the private query
 * methods and by PlanRepository and PlanTextLookup. It then calls the matching show method in
 * onPostExecute. Nothing is delivered until setPresenter has been called, since each onPostExecute
 * skips the call when getPresenter() is null. The tasks run in parallel, so two loads started
 * together can finish in either order.
 */
package com.solvador.mfadvisor.fund_selector_output;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.base.Callback;
import com.solvador.mfadvisor.base.WeakRefPresenter;
import com.solvador.mfadvisor.dao.HeroLineSelection;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.dao.PlanTextLookup;
import com.solvador.mfadvisor.model.Address;
import com.solvador.mfadvisor.model.BankAccount;
import com.solvador.mfadvisor.model.Customer;
import com.solvador.mfadvisor.model.KeyValue;
import com.solvador.mfadvisor.model.OptionPair;
import com.solvador.mfadvisor.model.PageText;
import com.solvador.mfadvisor.model.SlotDetails;
import com.solvador.mfadvisor.model.SuggestionGroup;

import java.util.ArrayList;

public class FundDataLoader extends WeakRefPresenter<FundSelectorPresenter, PlanDatabaseHelper> implements Callback<FundSelectorPresenter> {

    public FundDataLoader(PlanDatabaseHelper data) {
        super(data);
    }

    /**
     * Builds a PageText. Title and subtitle come from the hero line for this duration and risk,
     * and the footer from fund 1's text lookup. It then sets either the label from fund 2's text
     * or, on a single-fund page, the disclaimer field to fund 1's top_image1 value.
     */
    public void loadFundPage(final int fund1Id, final int fund2Id, final String riskLevel, final int duration) {

        new AsyncTask<Void, Void, PageText>() {

            @Override
            protected PageText doInBackground(Void... params) {
                PageText text = new PageText();

                HeroLineSelection heroLineSelection = HeroLineSelection.findByDurationAndRisk(getData().getReadableDatabase(), duration, riskLevel);

                // With no hero line for this duration and risk, title and subtitle stay unset and
                // the page is still returned.
                if (heroLineSelection != null) {
                    text.setTitle(heroLineSelection.getHeroLine());
                    text.setSubtitle(heroLineSelection.getImage());
                }


                // query the footer
                String footer = PlanTextLookup.findText(fund1Id, getData());
                text.setFooter(footer);


                if (fund2Id >= 1) {
                    text.setLabel(PlanTextLookup.findText(fund2Id, getData()));
                } else {
                    text.setDisclaimer(queryTopImage1());
                }
                return text;
            }

            // Reads top_image1 from the first matching lookup_fund_data row. It returns null when
            // no row matches, and the cursor is closed on both paths.
            private String queryTopImage1() {
                final String[] projection = {"top_image1"};

                String[] selectionArgs = {String.valueOf(fund1Id)};

                Cursor cursor = getData().getReadableDatabase().query("lookup_fund_data", projection, "fund_id=?", selectionArgs, null, null, null);

                String imageName = null;
                if (cursor != null && cursor.moveToFirst()) {
                    imageName = cursor.getString(0);
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }
                return imageName;

            }

            @Override
            protected void onPostExecute(PageText data) {
                if (getPresenter() != null) {
                    getPresenter().showFundPage(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Builds a SuggestionGroup from the fund's lookup_fund_data row: heading from top_image2,
     * title from fund_description, note from specialty_disclaimer, up to three icon/line items,
     * and the plan name as summary.
     */
    public void loadSpecialtyDetails(final int fundId, final int returnRange, String riskRange) {

        new AsyncTask<Void, Void, SuggestionGroup>() {
            @Override
            protected SuggestionGroup doInBackground(Void... params) {

                SuggestionGroup suggestionGroup = new SuggestionGroup();
                final String[] projections = {"specialty_disclaimer", "fund_description", "specialty_icon1", "specialty_line1", "specialty_icon2", "specialty_line2", "specialty_icon3", "specialty_line3", "top_image2"};
                String[] selectionArgs = {String.valueOf(fundId)};
                Cursor cursor = getData().getReadableDatabase().query("lookup_fund_data", projections, "fund_id=?", selectionArgs, null, null, null);

                // When no row matches, the group is returned with none of these fields set, its
                // item list included, so readers must expect null items.
                if (cursor != null && cursor.moveToFirst()) {
                    suggestionGroup.setItems(new ArrayList<KeyValue>());

                    suggestionGroup.setHeading(cursor.getString(cursor.getColumnIndex("top_image2")));

                    suggestionGroup.setTitle(cursor.getString(cursor.getColumnIndex("fund_description")));

                    suggestionGroup.setNote(cursor.getString(cursor.getColumnIndex("specialty_disclaimer")));

                    // The first item is always added, even with an empty line. Items two and three
                    // are added only when their line is non-empty. Example: an empty line2 and a
                    // filled line3 give two items, item1 then item3.
                    KeyValue item1 = new KeyValue();
                    item1.setKey(cursor.getString(cursor.getColumnIndex("specialty_icon1")));
                    item1.setValue(cursor.getString(cursor.getColumnIndex("specialty_line1")));
                    suggestionGroup.getItems().add(item1);


                    String line2 = cursor.getString(cursor.getColumnIndex("specialty_line2"));
                    if (!TextUtils.isEmpty(line2)) {
                        KeyValue item2 = new KeyValue();
                        item2.setValue(line2);
                        item2.setKey(cursor.getString(cursor.getColumnIndex("specialty_icon2")));

                        suggestionGroup.getItems().add(item2);
                    }


                    String line3 = cursor.getString(cursor.getColumnIndex("specialty_line3"));
                    if (!TextUtils.isEmpty(line3)) {
                        KeyValue item3 = new KeyValue();
                        item3.setValue(line3);
                        item3.setKey(cursor.getString(cursor.getColumnIndex("specialty_icon3")));
                        suggestionGroup.getItems().add(item3);
                    }


                    // The cursor is closed before the plan name query, so it is not held open
                    // across a second query.
                    cursor.close();

                    suggestionGroup.setSummary(PlanRepository.queryPlanName(getData().getReadableDatabase(), fundId));
                } else if (cursor != null) {
                    cursor.close();
                }

                return suggestionGroup;
            }

            @Override
            protected void onPostExecute(SuggestionGroup data) {
                if (getPresenter() != null) {
                    getPresenter().showSpecialtyDetails(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fund 1 is always queried. The second slot is filled only when fund2Id is at least 1, and
     * FundComparisonFragment.showData hides the second fund when that slot is null.
     */
    public void loadFundComparison(final int fund1Id, final int fund2Id) {
        new AsyncTask<Void, Void, OptionPair>() {

            @Override
            protected OptionPair doInBackground(Void... params) {

                OptionPair optionPair = new OptionPair();
                optionPair.setFirst(queryFundProductInfo(fund1Id));
                // queryFundProductInfo never returns null, so setting the plan name here cannot
                // hit a null even when no row matched.
                optionPair.getFirst().setBankName(PlanRepository.queryPlanName(getData().getReadableDatabase(), fund1Id));

                if (fund2Id >= 1) {
                    // there is another fund to compare
                    optionPair.setSecond(queryFundProductInfo(fund2Id));
                    optionPair.getSecond().setBankName(PlanRepository.queryPlanName(getData().getReadableDatabase(), fund2Id));

                }

                return optionPair;
            }

            @Override
            protected void onPostExecute(OptionPair data) {
                if (getPresenter() != null) {
                    getPresenter().showFundComparison(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies riskometer, product label and disclaimer into a BankAccount by column position, so
     * the getString indexes 0 to 2 must follow the projection order. With no matching row, an
     * empty BankAccount is returned.
     */
    private BankAccount queryFundProductInfo(int fundId) {
        final String[] projection = {"riskometer", "product_label", "product_label_disclaimer"};
        String[] selectionArgs = {String.valueOf(fundId)};

        Cursor cursor = getData().getReadableDatabase().query("lookup_fund_data", projection, "fund_id=?", selectionArgs, null, null, null);

        BankAccount account = new BankAccount();
        if (cursor != null && cursor.moveToFirst()) {
            account.setAccountNumber(cursor.getString(0));
            account.setHolderName(cursor.getString(1));
            account.setBranch(cursor.getString(2));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return account;
    }

    /**
     * Reads the tenure and liquidity headings, intros and icons, plus the page disclaimer, from
     * the first row of lookup_presentation_display_data, which is queried with no selection. It
     * then adds one Address per fund. The result is null when that table is empty, and the
     * presenter passes the null on to the view.
     */
    public void loadTenureLiquidity(final int fund1Id, final int fund2Id) {
        new AsyncTask<Void, Void, Customer>() {
            @Override
            protected Customer doInBackground(Void... params) {

                final String[] projection = {"tenure_heading", "tenure_intro", "tenure_icon", "liquidity_heading", "liquidity_intro", "liquidity_icon", "selection_page3_disclaimer"};
                Cursor cursor = getData().getReadableDatabase().query("lookup_presentation_display_data", projection, null, null, null, null, null);
                Customer customer = null;
                if (cursor != null && cursor.moveToFirst()) {
                    // Field mapping: occupation is the page disclaimer; name, email and phone are
                    // the tenure heading, intro and icon; idNumber, gender and birthday are the
                    // liquidity heading, intro and icon.
                    customer = new Customer();
                    customer.setOccupation(cursor.getString(cursor.getColumnIndex("selection_page3_disclaimer")));
                    customer.setName(cursor.getString(cursor.getColumnIndex("tenure_heading")));
                    customer.setEmail(cursor.getString(cursor.getColumnIndex("tenure_intro")));
                    customer.setPhone(cursor.getString(cursor.getColumnIndex("tenure_icon")));

                    customer.setIdNumber(cursor.getString(cursor.getColumnIndex("liquidity_heading")));
                    customer.setGender(cursor.getString(cursor.getColumnIndex("liquidity_intro")));
                    customer.setBirthday(cursor.getString(cursor.getColumnIndex("liquidity_icon")));

                    cursor.close();
                    // The home address belongs to fund 1 and the work address to fund 2. Either
                    // can be null when that fund has no lookup_fund_data row.
                    Address homeAddress = queryTenureLiquidity(fund1Id);
                    customer.setHomeAddress(homeAddress);

                    if (fund2Id >= 1) {
                        // there is a second fund to compare
                        Address workAddress = queryTenureLiquidity(fund2Id);
                        customer.setWorkAddress(workAddress);
                    }
                } else if (cursor != null) {
                    cursor.close();
                }

                return customer;
            }

            @Override
            protected void onPostExecute(Customer data) {
                if (getPresenter() != null) {
                    getPresenter().showTenureLiquidity(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns null when no row matches. Otherwise line1 is the tenure line, line2 the fund's text
     * from PlanTextLookup and line3 the liquidity options. The cursor is closed before that lookup
     * runs.
     */
    private Address queryTenureLiquidity(int fundId) {
        final String[] projection = {"tenure_line", "liquidity_options"};
        String[] selectionArgs = {String.valueOf(fundId)};
        Cursor cursor = getData().getReadableDatabase().query("lookup_fund_data", projection, "fund_id=?", selectionArgs, null, null, null);

        Address address = null;
        if (cursor != null && cursor.moveToFirst()) {
            address = new Address();
            address.setLine3(cursor.getString(cursor.getColumnIndex("liquidity_options")));
            address.setLine1(cursor.getString(cursor.getColumnIndex("tenure_line")));
            cursor.close();
            address.setLine2(PlanTextLookup.findText(fundId, getData()));
        } else if (cursor != null) {
            cursor.close();
        }
        return address;
    }


    /**
     * Pages four and six share queryPlanContent and differ only in the question_sequence, passed
     * as the string "4" or "6" because query selection arguments are strings.
     */
    public void loadPlanPageFour(final int planId) {
        new AsyncTask<Void, Void, SlotDetails>() {

            @Override
            protected SlotDetails doInBackground(Void... params) {
                return queryPlanContent(planId, "4");
            }

            @Override
            protected void onPostExecute(SlotDetails data) {
                if (getPresenter() != null) {
                    getPresenter().showPlanPageFour(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadPlanPageSix(final int planId) {
        new AsyncTask<Void, Void, SlotDetails>() {
            @Override
            protected SlotDetails doInBackground(Void... params) {
                return queryPlanContent(planId, "6");
            }

            @Override
            protected void onPostExecute(SlotDetails data) {
                if (getPresenter() != null) {
                    getPresenter().showPlanPageSix(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads only the first row that matches both plan and question sequence. It returns null when
     * there is none, so the view receives a null SlotDetails in that case.
     */
    private SlotDetails queryPlanContent(int planId, String questionSequence) {
        // query the content of the specified plan
        final String[] projection = {"answer_bottomline", "answer1_icon", "answer1", "answer2_icon", "answer2", "answer3_icon", "answer3", "answer4_icon", "answer4"};

        String[] selectionArgs = {String.valueOf(planId), questionSequence};
        Cursor cursor = getData().getReadableDatabase().query("plan_content_question_answer", projection, "plan_id=? AND question_sequence=?", selectionArgs, null, null, null);

        SlotDetails slotDetails = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            slotDetails = new SlotDetails();
            slotDetails.setItems(new ArrayList<SlotDetails.SlotItem>());

            // answer_bottomline is stored as the icon name. Each kept answer becomes an item whose
            // label is taken from its matching icon column.
            slotDetails.setIconName(cursor.getString(cursor.getColumnIndex("answer_bottomline")));



            // An answer is kept only when it is non-null and non-blank after trimming, but its
            // untrimmed text is stored: "  " is skipped, while " Low " is kept with its spaces.
            // Skipped answers leave no gap, so answers 1 and 3 become items 0 and 1.
            String answer1 = cursor.getString(cursor.getColumnIndex("answer1"));
            if (answer1 != null && !TextUtils.isEmpty(answer1.trim())) {
                SlotDetails.SlotItem slotItem1 = new SlotDetails.SlotItem();
                slotItem1.setValue(answer1);
                slotItem1.setLabel(cursor.getString(cursor.getColumnIndex("answer1_icon")));
                slotDetails.getItems().add(slotItem1);
            }

            String answer2 = cursor.getString(cursor.getColumnIndex("answer2"));
            if (answer2 != null && !TextUtils.isEmpty(answer2.trim())) {
                SlotDetails.SlotItem slotItem2 = new SlotDetails.SlotItem();
                slotItem2.setValue(answer2);
                slotItem2.setLabel(cursor.getString(cursor.getColumnIndex("answer2_icon")));
                slotDetails.getItems().add(slotItem2);
            }

            String answer3 = cursor.getString(cursor.getColumnIndex("answer3"));
            if (answer3 != null && !TextUtils.isEmpty(answer3.trim())) {
                SlotDetails.SlotItem slotItem3 = new SlotDetails.SlotItem();
                slotItem3.setValue(answer3);
                slotItem3.setLabel(cursor.getString(cursor.getColumnIndex("answer3_icon")));
                slotDetails.getItems().add(slotItem3);
            }

            String answer4 = cursor.getString(cursor.getColumnIndex("answer4"));
            if (answer4 != null && !TextUtils.isEmpty(answer4.trim())) {
                SlotDetails.SlotItem slotItem4 = new SlotDetails.SlotItem();
                slotItem4.setValue(answer4);
                slotItem4.setLabel(cursor.getString(cursor.getColumnIndex("answer4_icon")));
                slotDetails.getItems().add(slotItem4);

            }
            // close the cursor
            cursor.close();


            // The plan name query runs only after the answer cursor is closed.
            slotDetails.setName(PlanRepository.queryPlanName(getData().getReadableDatabase(), planId));
        } else if (cursor != null) {
            cursor.close();
        }
        return slotDetails;
    }

}
