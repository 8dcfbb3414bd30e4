/*
 * Passes the detail screen's load requests to the presenter and routes the results to the list
 * screen. It does nothing with a result once isActive() returns false.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import android.text.TextUtils;

import java.util.List;

import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

public class DetailViewBridge implements PlanDetailContract.DetailView {

    private PlanDetailContract.DetailListView listView;

    private PlanDetailContract.DetailPresenter presenter;

    public DetailViewBridge(PlanDetailContract.DetailListView listView, PlanDetailContract.DetailPresenter presenter) {
        this.listView = listView;
        this.presenter = presenter;
    }

    @Override
    public void showPlanId(int planId) {
        presenter.loadPlanDetails(planId);
    }

    @Override
    public void showPlanVariants(int planId) {
        presenter.loadVariants(planId);
    }

    @Override
    public void onLoadComplete() {
        listView.hideLoading();
    }

    @Override
    public void onVariantsLoaded(List<SelectableItem> variants, String message) {
        if (listView.isActive()) {
            // Shows the message if one is given, or if the list is null or empty. When the list is
            // empty and there is no message, showError receives null.
            if (message != null || variants == null || variants.size() == 0) listView.showError(message);
            else listView.showVariants(variants);
        }
    }

    @Override
    public void showPlanDetails(String title, String errorMessage) {
        if (listView.isActive()) {
            // An error message does not replace the title. Both are shown when the message is
            // non-empty, and an empty or null message shows only the title.
            if (!TextUtils.isEmpty(errorMessage)) listView.showError(errorMessage);
            listView.showTitle(title);
        }
    }
}
