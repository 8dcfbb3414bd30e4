/*
 * Declares the three roles of the comparison screen: the presenter that loads data, the view that
 * receives its results, and the list screen that displays them. The presenter calls back into
 * CompareView, which in turn drives CompareListView.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import com.solvador.mfadvisor.base.Callback;
import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

import java.util.List;

public class PlanCompareContract {

    public interface CompareView {

        void showPlanId(int planId);

        void showPlanName(String userName);

        void showPlanVariants(int planId);

        void onVariantsLoaded(List<SelectableItem> variants, String message);

        void onLoadComplete();
    }

    public interface ComparePresenter extends Callback<CompareView> {

        void loadPlanName(int planId);

        void loadVariants(int planID);
    }

    public interface CompareListView {

        boolean isActive();

        void hideLoading();

        void showTitle(String planName);

        void showVariants(List<SelectableItem> planInfoGroups);

        void showError(String message);
    }

}
