package com.solvador.mfadvisor.holder;

import com.solvador.mfadvisor.model.FundResult;

import java.util.ArrayList;

/**
 * Bus event: the funds the selection lookup found, null when no row matched.
 */
public class FundList {
    private ArrayList<FundResult> funds;

    public FundList(ArrayList<FundResult> funds) {
        this.funds = funds;
    }

    public ArrayList<FundResult> getFunds() {
        return funds;
    }
}
