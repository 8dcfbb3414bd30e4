/*
 * Declares three roles for the fund list screen: a presenter that loads funds, a view that passes
 * load requests on and receives the results, and a host that shows the results while it is active.
 */
package com.solvador.mfadvisor.sell_specific_fund;

import com.solvador.mfadvisor.base.Callback;

import java.util.List;

public class FundContract {

    public interface FundListPresenter extends Callback<FundView> {

        public void loadFunds(boolean isBuyFundAlert);
        
    }

    public interface FundView {

        public void loadFunds(boolean isBuyFundAlert);

        public void showFunds(List<Object> fundItems);
    }
    
    public interface FundHost{
        
        public void showFunds(List<Object> fundItems);

        public boolean isActive();
    }
}
