/*
 * Builds a Portfolio for one plan and one benefit category on a background thread and hands it to
 * the PlanInfoController returned by getPresenter(). The portfolio gets the plan's name,
 * disclaimer and currency header, the category's benefit list, and one Allocation per selected
 * variant. Each Allocation holds that variant's values for those same benefits. buildVariant runs
 * a separate query for each variant, so the work grows with the number of variant ids.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.base.Callback;
import com.solvador.mfadvisor.base.WeakRefPresenter;
import com.solvador.mfadvisor.dao.BenefitCategory;
import com.solvador.mfadvisor.dao.BenefitDao;
import com.solvador.mfadvisor.dao.BenefitTable;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.dao.VariantMaster;
import com.solvador.mfadvisor.model.Allocation;
import com.solvador.mfadvisor.model.Benefit;
import com.solvador.mfadvisor.model.Portfolio;

import java.util.ArrayList;

public class PlanInfoLoader extends WeakRefPresenter<PlanInfoController, PlanDatabaseHelper>
        implements Callback<PlanInfoController> {

    public PlanInfoLoader(PlanDatabaseHelper data) {
        super(data);
    }

    /**
     * index must be a valid position in categoryIds, because only that one entry is read and the
     * other entries are ignored.
     */
    public void loadPlanInfo(final int planId, final ArrayList<Integer> variantIds,
                             final ArrayList<Integer> categoryIds, final int index) {
        new AsyncTask<Void, Void, Portfolio>() {

            @Override
            protected Portfolio doInBackground(Void... params) {
                return queryPlanInfo(params);
            }

            @Override
            protected void onPostExecute(Portfolio portfolio) {
                deliverPlanInfo(portfolio);
            }

            protected Portfolio queryPlanInfo(Void... params) {
                return buildPlanInfo(planId, variantIds, categoryIds, index);
            }

            protected void deliverPlanInfo(Portfolio portfolio) {
                if (getPresenter() != null) getPresenter().onPlanInfoLoaded(portfolio);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Portfolio buildPlanInfo(int planId, ArrayList<Integer> variantIds,
                                    ArrayList<Integer> categoryIds, int index) {
        Portfolio portfolio = new Portfolio();
        portfolio.setId(planId);
        String title = PlanRepository.queryPlanName(getData().getReadableDatabase(), planId);
        portfolio.setName(title);
        String description = PlanRepository.queryDisclaimer(getData().getReadableDatabase(), planId);
        portfolio.setDescription(description);
        // The count field receives the category id itself, not a number of rows.
        portfolio.setCount(categoryIds.get(index));
        BenefitCategory category = BenefitCategory.findById(categoryIds.get(index), getData());
        // When no category is found, the risk level and currency header stay unset, but benefits
        // are still loaded for the id.
        if (category != null) {
            portfolio.setRiskLevel(category.getDisplayText());
            String columnHeader = category.getTableColHeader();
            // Only an exact match of this header, trailing space included, gets the plan currency
            // appended after one more space. Any other header is used as it is.
            if (columnHeader.equals("Coverage in ")) {
                portfolio.setCurrency(columnHeader + " " + PlanRepository.queryPlanCurrency(getData().getReadableDatabase(), planId));
            } else {
                portfolio.setCurrency(columnHeader);
            }
        }
        ArrayList<Benefit> benefits = BenefitDao.getBenefitsByCategory(getData(), categoryIds.get(index));
        portfolio.setHoldings(benefits);
        ArrayList<Allocation> allocations = new ArrayList<>();
        // Ids below 1 are skipped, so variantIds [3, 0, 5] yields two allocations, for 3 and then
        // 5, in list order.
        for (int variantId : variantIds) {
            if (variantId >= 1) allocations.add(buildVariant(variantId, benefits));
        }
        portfolio.setAllocations(allocations);
        return portfolio;
    }

    /**
     * Reads from variant_benefit_mapping the rows for one variant, limited to the benefit ids in
     * records, and turns each row into a Benefit on the returned Allocation.
     */
    private Allocation buildVariant(int variantId, ArrayList<Benefit> records) {
        Allocation allocation = new Allocation();
        SQLiteDatabase reader = getData().getReadableDatabase();
        Cursor cursor = null;
        String query = "variant_id=? AND (";
        String[] columns = BenefitTable.BenefitColumns.columns;
        int totalBenefits = records.size();
        // One slot holds the variant id, plus one slot per benefit id, matching the placeholders
        // built below.
        String[] args = new String[totalBenefits + 1];

        // Selection matches the variant together with any of the given benefit ids
        args[0] = String.valueOf(variantId);
        // With no benefits the group becomes "(0)", which SQLite evaluates as false. No row
        // matches, and the allocation ends up with an empty holdings list.
        if (totalBenefits == 0) query = query + "0)";
        // For variant 7 and benefit ids 10 and 11, this builds "variant_id=? AND (benefit_id=? OR
        // benefit_id=?)" with args "7", "10", "11".
        for (int index = 0; index < totalBenefits; index++) {
            if (index != records.size() - 1) {
                query = query + "benefit_id=? OR ";
            } else {
                query = query + "benefit_id=?)";
            }
            args[index + 1] = String.valueOf(records.get(index).getBenefitId());
        }
        ArrayList<Benefit> benefits = new ArrayList<>();
        cursor = reader.query("variant_benefit_mapping", columns, query, args, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The id, name and disclaimer are set again on every row, so the last row's values
                // stand. If no row matches, they are never set.
                allocation.setId(cursor.getInt(cursor.getColumnIndex("variant_id")));
                allocation.setFundName(cursor.getString(cursor.getColumnIndex("variant_name")));
                // Runs one extra lookup for each matched row, with the same variantId each time.
                allocation.setFundCode(VariantMaster.queryDisclaimer(getData(), variantId));
                Benefit benefit = new Benefit();
                benefit.setBenefitId(cursor.getInt(cursor.getColumnIndex("benefit_id")));
                benefit.setBenefitName(cursor.getString(cursor.getColumnIndex("benefit_name")));
                benefit.setBenefitValue(cursor.getString(cursor.getColumnIndex("benefit_value")));
                benefit.setDeductibleValue(cursor.getString(cursor.getColumnIndex("deductible_value")));
                benefits.add(benefit);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        // Holdings are the benefits this variant actually has rows for, which can be fewer than
        // the category's benefits.
        allocation.setHoldings(benefits);
        return allocation;
    }
}
