/*
 * Sits between the presenter and the activity. Load requests go straight to the presenter. Results
 * reach the host only while host.isActive() is true, so a list that arrives while the host reports
 * inactive is dropped.
 */
package com.solvador.mfadvisor.sell_specific_fund;

import java.util.List;

public class SellFundViewAdapter implements FundContract.FundView {
    private FundContract.FundHost host;
    private FundContract.FundListPresenter presenter;

    public SellFundViewAdapter(FundContract.FundHost host, FundContract.FundListPresenter presenter) {
        this.host = host;
        this.presenter = presenter;
    }

    @Override
    public void loadFunds(boolean isBuyFundAlert) {
        this.presenter.loadFunds(isBuyFundAlert);
    }

    @Override
    public void showFunds(List<Object> fundItems) {
        if (host.isActive()) host.showFunds(fundItems);
    }
}
