package com.solvador.mfadvisor.holder;

import com.solvador.mfadvisor.model.PresentationOutput;

/**
 * Bus event: a presentation's data as loaded, null when loading failed.
 */
public class PlanHolder {
    private PresentationOutput plan;

    public PlanHolder(PresentationOutput plan) {
        this.plan = plan;
    }

    public PresentationOutput getPlan() {
        return plan;
    }
}
