/*
 * Defines the three roles of the investment-amount screen. The view renders results and reports
 * whether it is still attached. The presenter turns user actions into model calls, and model
 * callbacks into view updates. The model does the lookups and answers through the presenter it
 * receives via Callback.
 */
package com.solvador.mfadvisor.presentation;

import android.content.Context;

import com.solvador.mfadvisor.base.Callback;
import com.solvador.mfadvisor.dao.MutualFundMinInvestment;

public class PresentationContract {
    interface PresentationPresenter {
        public void loadFundName(int fundId);

        public void onFundNameLoaded(String name);

        public void loadInvestmentTypes();

        public void submit(String investmentType, String amount, int fundId, boolean submitted);

        /**
         * Passes back the type, amount and submitted flag that were given to submit, so the
         * callback can tell a prefill lookup from a validation request.
         */
        public void onFundInfoLoaded(MutualFundMinInvestment fundInfo, String investmentType, String amount, boolean submitted);
    }

    interface PresentationView {
        public void showPlanName(String name);

        public void showInvestmentTypes(String[] investmentTypes);

        public void showFundInfo(MutualFundMinInvestment fundInfo);

        public void showAmountError(String error);

        public boolean isAttached();

        // Implemented by the fragment base class
        public Context getContext();
    }

    interface PresentationModel extends Callback<PresentationPresenter> {
        public void loadFundName(int fundId);

        public void fetchFundInfo(int fundId, String investmentType, String amount, boolean submitted);

        public String[] getInvestmentTypes();

        public String getSipLabel();

        public String getLumpsumLabel();
    }
}
