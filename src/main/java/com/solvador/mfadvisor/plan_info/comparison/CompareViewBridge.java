/*
 * Adapts the presenter's callbacks to a list screen. Requests for a plan id are passed on to the
 * presenter, and loaded results reach the screen only while isActive() reports true.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import java.util.List;

import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

public class CompareViewBridge implements PlanCompareContract.CompareView {

    private PlanCompareContract.CompareListView listView;

    private PlanCompareContract.ComparePresenter presenter;

    public CompareViewBridge(PlanCompareContract.CompareListView listView, PlanCompareContract.ComparePresenter presenter) {
        this.listView = listView;
        this.presenter = presenter;
    }

    @Override
    public void showPlanId(int planId) {
        presenter.loadPlanName(planId);
    }

    @Override
    public void showPlanName(String userName) {
        if (listView.isActive()) listView.showTitle(userName);
    }

    @Override
    public void showPlanVariants(int planId) {
        presenter.loadVariants(planId);
    }

    @Override
    public void onVariantsLoaded(List<SelectableItem> variants, String message) {
        if (listView.isActive()) {
            // A non-null message wins over the list. An empty or null list also ends here, and
            // with no message showError then receives null.
            if (message != null || variants == null || variants.size() == 0) listView.showError(message);
            else listView.showVariants(variants);
        }
    }

    @Override
    public void onLoadComplete() {
        listView.hideLoading();
    }

}
