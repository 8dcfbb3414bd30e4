/*
 * Loads plan details and the plan's variants for the detail screen, each in its own AsyncTask on
 * the shared thread pool, so the two can finish in either order. Queries run in doInBackground
 * through the helper from getData(). Results reach the view in onPostExecute only when
 * getPresenter() returns a view. The variant query and its empty-result handling repeat those of
 * the comparison presenter, so a change to one of them does not reach the other.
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
import com.solvador.mfadvisor.model.UserInfo;
import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class DetailPresenterImpl extends WeakRefPresenter<PlanDetailContract.DetailView, PlanDatabaseHelper>
        implements PlanDetailContract.DetailPresenter {

    /**
     * Needed only to resolve the empty-result message while the variant list is built.
     */
    private Context context;

    public DetailPresenterImpl(PlanDatabaseHelper data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public void loadPlanDetails(final int planId) {
        new AsyncTask<Void, Void, UserInfo>() {

            @Override
            protected UserInfo doInBackground(Void... params) {
                return queryPlanDetails(params);
            }

            @Override
            protected void onPostExecute(UserInfo userInfo) {
                deliverPlanDetails(userInfo);
            }

            protected UserInfo queryPlanDetails(Void... params) {
                // Only the plan name is set. getHeading() is read unchanged from a freshly built
                // UserInfo and is passed on as the error message.
                UserInfo userInfo = new UserInfo();
                SQLiteDatabase reader = getData().getReadableDatabase();
                String planName = PlanRepository.queryPlanName(reader, planId);
                userInfo.setUserName(planName);
                return userInfo;
            }

            protected void deliverPlanDetails(UserInfo userInfo) {
                // userInfo is never null here, because queryPlanDetails always returns the object
                // it creates, so only the view is checked.
                if (getPresenter() != null) getPresenter().showPlanDetails(userInfo.getUserName(), userInfo.getHeading());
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
                // Selects the rows of variant_master whose variant_plan_id equals planId, with the
                // id bound as an argument.
                Cursor cursor = getData().getReadableDatabase().query("variant_master", VariantMaster.VariantColumns.columns,
                        "variant_plan_id=?", new String[]{String.valueOf(planId)},
                        null, null, null, null);
                // With no matching rows planInfo stays null, and the items set on the group are
                // null.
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
                // Empty and null lists both set the message as the title. onVariantsLoaded treats
                // any non-null title as an error, so a plan with no variants shows that message
                // instead of a list.
                if (planInfo == null || planInfo.size() == 0) {
                    planList.setTitle(context.getString(AppResourceIds.string.no_other_plans_to_compare));
                }
                return planList;
            }

            protected void deliverVariants(PlanInfoGroup planList) {
                // queryVariants always returns a new group, so planList is non-null whenever this
                // runs after it.
                if (getPresenter() != null && planList != null) getPresenter().onVariantsLoaded(planList.getItems(), planList.getTitle());
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
