/*
 * Sits between the fragment and the model: it forwards the name, type-list and fund-info requests
 * to the model, and turns the model's callbacks into view updates. Fund info that arrives with
 * submitted false only prefills the form. With submitted true, it checks the amount against the
 * chosen type's range and multiple, then reports the error, or null when the amount is valid,
 * through showAmountError.
 */
package com.solvador.mfadvisor.presentation;

import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.dao.MutualFundMinInvestment;
import com.solvador.mfadvisor.util.Utility;

public class PresentationPresenterImpl implements PresentationContract.PresentationPresenter {
    private PresentationContract.PresentationView view;
    private PresentationContract.PresentationModel model;

    public PresentationPresenterImpl(PresentationContract.PresentationView view, PresentationContract.PresentationModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadFundName(int fundId) {
        model.loadFundName(fundId);
    }

    @Override
    public void onFundNameLoaded(String name) {
        // Callbacks arrive after background work, when the fragment may already be detached, so
        // the view is checked before any use.
        if(!view.isAttached())
            return;
        view.showPlanName(name);
    }

    @Override
    public void loadInvestmentTypes() {
        String[] types = model.getInvestmentTypes();
        view.showInvestmentTypes(types);
    }

    @Override
    public void submit(String investmentType, String amount, int fundId, boolean submitted) {
        model.fetchFundInfo(fundId, investmentType, amount, submitted);
    }

    @Override
    public void onFundInfoLoaded(MutualFundMinInvestment fundInfo, String investmentType, String amount, boolean submitted) {
        if(!view.isAttached())
            return;
        if(!submitted){
            view.showFundInfo(fundInfo);
        } else {
            String error = null;
            // Expects numeric text; a non-numeric string makes Double.parseDouble throw
            // NumberFormatException here.
            double amountDouble = Double.parseDouble(amount);
            if(investmentType.equals(model.getLumpsumLabel())){
                // The range is checked before the multiple. With minimum 5000, maximum 100000 and
                // multiple 1000, an amount of 4000 gives the range message, 5500 gives the
                // multiple message (5500 % 1000 = 500), and 6000 passes.
                if (amountDouble < fundInfo.getLumpsumMinimum() || amountDouble > fundInfo.getLumpsumMaximum()) {
                    error = view.getContext().getString(R.string.investment_range,
                            Utility.formatRupees(fundInfo.getLumpsumMinimum()),
                            Utility.formatRupees(fundInfo.getLumpsumMaximum()));
                } else if (amountDouble % fundInfo.getLumpsumMinMultiple() != 0) {
                    error = view.getContext().getString(R.string.amount_multiple,
                            Utility.formatIndianGrouping(fundInfo.getLumpsumMinMultiple()));
                }
            } else if(investmentType.equals(model.getSipLabel())){
                if (amountDouble < fundInfo.getSipMinimum() || amountDouble > fundInfo.getSipMaximum()) {
                    error = view.getContext().getString(R.string.investment_range,
                            Utility.formatRupees(fundInfo.getSipMinimum()),
                            Utility.formatRupees(fundInfo.getSipMaximum()));
                } else if (amountDouble % fundInfo.getSipMinMultiple() != 0) {
                    error = view.getContext().getString(R.string.amount_multiple,
                            Utility.formatIndianGrouping(fundInfo.getSipMinMultiple()));
                }
            }
            // Reached on every submission, null included, because the view starts the presentation
            // only when the error is null.
            view.showAmountError(error);
        }
    }
}
