/*
 * Sits between PlanInfoView and PlanInfoLoader. It passes load requests to the loader and shows
 * each loaded Portfolio only while the view is active.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import com.solvador.mfadvisor.model.Portfolio;

import java.util.ArrayList;

public class PlanInfoController {

    private PlanInfoView view;

    private PlanInfoLoader loader;

    public PlanInfoController(PlanInfoView view, PlanInfoLoader loader) {
        this.view = view;
        this.loader = loader;
    }

    public void loadPlanInfo(int planId, ArrayList<Integer> variantId, ArrayList<Integer> riskIds, int index) {
        loader.loadPlanInfo(planId, variantId, riskIds, index);
    }

    public void onPlanInfoLoaded(Portfolio portfolio) {
        // A result that arrives after the view has gone inactive is dropped, not kept for later.
        if (view.isActive()) {
            view.showPlanInfo(portfolio);
        }
    }
}
