/*
 * Loads the name of a plan and the list of variants that belong to it, and hands each result to
 * the comparison view. Each load method starts its own AsyncTask on the shared thread pool, so the
 * two loads can run at the same time and their results can arrive in either order. Database work
 * runs in doInBackground through the helper from getData(). Results are delivered on the main
 * thread in onPostExecute, and delivery is skipped when getPresenter() returns null.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.base.WeakRefPresenter;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.dao.VariantMaster;
import com.solvador.mfadvisor.model.PlanInfoGroup;
import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class ComparePresenterImpl extends WeakRefPresenter<PlanCompareContract.CompareView, PlanDatabaseHelper>
        implements PlanCompareContract.ComparePresenter {

    /**
     * Used only to turn the empty-result message resource into text inside the background variant
     * query.
     */
    private Context context;

    public ComparePresenterImpl(PlanDatabaseHelper data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public void loadPlanName(final int planId) {
        // THREAD_POOL_EXECUTOR is used instead of the serial default, so this task does not wait
        // behind other AsyncTasks.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return queryPlanName(params);
            }

            @Override
            protected void onPostExecute(String planName) {
                deliverPlanName(planName);
            }

            protected String queryPlanName(Void... params) {
                SQLiteDatabase reader = getData().getReadableDatabase();
                return PlanRepository.queryPlanName(reader, planId);
            }

            protected void deliverPlanName(String planName) {
                // The null check drops the result when no view is returned at delivery time, for
                // example after the screen has gone.
                if (getPresenter() != null) getPresenter().showPlanName(planName);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadVariants(final int planId) {
        new AsyncTask<Void, Void, PlanInfoGroup>() {

            @Override
            protected PlanInfoGroup doInBackground(Void... params) {
                return queryVariants(params);
            }

            @Override
            protected void onPostExecute(PlanInfoGroup planList) {
                deliverVariants(planList);
            }

            protected PlanInfoGroup queryVariants(Void... params) {
                PlanInfoGroup planList = new PlanInfoGroup();
                List<SelectableItem> planInfo = null;
                // Selects the variant rows whose variant_plan_id equals planId, with the id passed
                // as a bound argument rather than joined into the SQL text.
                Cursor cursor = getData().getReadableDatabase().query("variant_master", VariantMaster.VariantColumns.columns,
                        "variant_plan_id=?", new String[]{String.valueOf(planId)},
                        null, null, null, null);
                // moveToFirst returns false when no row matches, which leaves planInfo null rather
                // than an empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    planInfo = new ArrayList<>();
                    do {
                        SelectableItem info = new SelectableItem();
                        info.setCount(cursor.getInt(cursor.getColumnIndex("variant_id")));
                        info.setText(cursor.getString(cursor.getColumnIndex("variant_name")));
                        info.setIndex(2);
                        planInfo.add(info);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
                planList.setItems(planInfo);
                // Null and empty are both treated as no result, and the title then carries the
                // message string, which the view reads as an error. For example, a plan with no
                // variant rows yields null items and that message as the title.
                if (planInfo == null || planInfo.size() == 0) {
                    planList.setTitle(context.getString(AppResourceIds.string.no_other_plans_to_compare));
                }
                return planList;
            }

            protected void deliverVariants(PlanInfoGroup planList) {
                if (getPresenter() != null && planList != null) getPresenter().onVariantsLoaded(planList.getItems(), planList.getTitle());
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
