/*
 * Screen that displays a loaded Portfolio while it reports itself active.
 */
package com.solvador.mfadvisor.plan_info.comparison;

import com.solvador.mfadvisor.model.Portfolio;

public interface PlanInfoView {

    void showPlanInfo(Portfolio portfolio);

    boolean isActive();
}
