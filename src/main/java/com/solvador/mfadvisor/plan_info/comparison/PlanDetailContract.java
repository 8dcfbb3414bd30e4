/*
 * Declares the roles of the plan detail screen: DetailPresenter loads the plan and its variants,
 * DetailView receives the results, and DetailListView displays them. Unlike the comparison
 * contract, this view receives the title together with an optional error message.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import com.solvador.mfadvisor.base.Callback;
import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

import java.util.List;

public class PlanDetailContract {

    public interface DetailPresenter extends Callback<DetailView> {

        void loadPlanDetails(int planId);

        void loadVariants(int planIds);
    }

    public interface DetailView {

        void showPlanId(int planId);

        void showPlanDetails(String title, String errorMessage);

        void showPlanVariants(int planId);

        void onVariantsLoaded(List<SelectableItem> variants, String message);

        void onLoadComplete();
    }

    public interface DetailListView {

        boolean isActive();

        void hideLoading();

        void showTitle(String planName);

        void showVariants(List<SelectableItem> planInfoGroups);

        void showError(String message);
    }

}
