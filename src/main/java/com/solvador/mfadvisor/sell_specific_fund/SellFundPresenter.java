/*
 * Loads the fund list off the main thread and hands it to the attached view. loadFunds starts an
 * AsyncTask on the shared thread pool. In the background it either fetches news items or reads the
 * popular funds from the local SQLite database. onPostExecute then runs on the main thread and
 * passes the list to the view that setPresenter attached, read back through getPresenter. Database
 * access goes through getData, which returns the helper given to the constructor.
 */
package com.solvador.mfadvisor.sell_specific_fund;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.base.WeakRefPresenter;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.dao.PlanTextLookup;
import com.solvador.mfadvisor.sell_specific_fund.news.model.NewsPojo;
import com.solvador.mfadvisor.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SellFundPresenter extends WeakRefPresenter<FundContract.FundView, PlanDatabaseHelper> implements FundContract.FundListPresenter{
    public SellFundPresenter(PlanDatabaseHelper planDatabaseHelper) {
        super(planDatabaseHelper);
    }

    @Override
    public void loadFunds(final boolean withNews) {

        new AsyncTask<Void, Void, List<Object>>(){

            @Override
            protected List<Object> doInBackground(Void... params) {
                List<Object> itemList = loadFundsInBackground(params);
                return itemList;
            }

            @Override
            protected void onPostExecute(List<Object> itemList) {
                deliverResult(itemList);
            }

            protected List<Object> loadFundsInBackground(Void... params) {
                final List<Object> itemList = new ArrayList<>();
                // The flag picks one source only: true gives news items alone, and false gives the
                // popular funds with their header.
                if (withNews) {
                    final NewsPojo newsData = new NewsPojo();
                    // A failed fetch is printed and swallowed. Any items newsData already holds
                    // are still used, and if it holds none, an empty list is delivered.
                    try {
                        NewsPojo.fetchNews(newsData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (newsData.getNewsItems() != null) {
                        itemList.addAll(newsData.getNewsItems());
                    }
                }else {
                    addPopularFunds(itemList);

                }
                return itemList;
            }

            protected void deliverResult(List<Object> result) {
                // The null check drops the result when no view is attached any more.
                if(getPresenter()!=null) getPresenter().showFunds(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void addPopularFunds(List<Object> itemList) {
        loadPopularFunds(itemList);
        // The header goes in only when at least one fund was found, and at index 0 so that it
        // comes before them. An empty result stays an empty list instead of showing a lone header.
        if (!itemList.isEmpty()) {
            FundListItem headerItem = new FundListItem();
            headerItem.setType(2);
            headerItem.setCategoryName("Popular Funds");
            itemList.add(0,headerItem);
        }
        addFooter(itemList);
    }

    private String fetchNav(String fundId) {

        String[] cols = {"nav"};
        // A fund with no live row keeps nav 0, so its NAV text is whatever formatTwoDecimals(0)
        // returns.
        double nav =0;
        SQLiteDatabase db = getData().getReadableDatabase();
        Cursor cursor = db.query("lookup_fund_data_live", cols, "fund_id=?", new String[]{fundId}, null, null, null, null);
        if (cursor!=null && cursor.moveToFirst()){
            // If several rows share the fund id, only the first one returned is used.
            nav = cursor.getDouble(cursor.getColumnIndex("nav"));
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) cursor.close();
        return Utility.formatTwoDecimals(nav);
    }

    private void loadPopularFunds(List<Object> fundList) {

        String[] cols = {"fund_id"};
        SQLiteDatabase db = getData().getReadableDatabase();
        // Rows come back in ascending position order, and that order is the order the funds appear
        // in the list.
        Cursor cursor = db.query("lookup_popular_funds_config", cols, null,null,null, null, "position ASC", null);

        if (cursor != null && cursor.moveToFirst()){

            do {
                FundListItem item = new FundListItem();
                // The fund id is stored as the item's full name. bindItem and the activity later
                // read it back as the id, so it must be numeric text.
                item.setFullName(cursor.getString(0));
                // Each fund costs one more query for its NAV, plus the two lookups in bindItem.
                item.setNav(fetchNav(item.getFullName()));
                bindItem(item);
                fundList.add(item);

            }while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
    }

    private void bindItem(FundListItem item) {
        // A non-numeric id makes parseInt throw NumberFormatException out of the background task.
        int fundId = Integer.parseInt(item.getFullName());
        item.setShortName(PlanTextLookup.findText(fundId, getData()));
        item.setBenefitName(PlanRepository.queryPlanName(getData().getReadableDatabase(), fundId));
    }

    private void addFooter(List<Object> itemList) {

    }
}
