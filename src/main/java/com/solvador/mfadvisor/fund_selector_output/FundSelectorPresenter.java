/*
 * Passes load requests from the view to FundDataLoader and routes each result back to the view's
 * single showData method, but only while view.isAttached() is true. A result that finishes after
 * the view detaches is dropped. Every result type goes through showData(Object), so a view must
 * cast to the type of the load it started; FundComparisonFragment, for example, expects the
 * OptionPair from loadFundComparison.
 */
package com.solvador.mfadvisor.fund_selector_output;

import com.solvador.mfadvisor.model.Customer;
import com.solvador.mfadvisor.model.OptionPair;
import com.solvador.mfadvisor.model.PageText;
import com.solvador.mfadvisor.model.SlotDetails;
import com.solvador.mfadvisor.model.SuggestionGroup;

public class FundSelectorPresenter {

    private FundDataLoader loader;
    private FundSelectorView view;


    public FundSelectorPresenter(FundDataLoader loader, FundSelectorView view) {
        this.loader = loader;
        this.view = view;
    }

    public void loadFundPage(int fund1Id, int fund2Id, String riskLevel, int duration) {
        loader.loadFundPage(fund1Id, fund2Id, riskLevel, duration);
    }

    public void showFundPage(PageText pageText) {
        if (view.isAttached()) {
            view.showData(pageText);
        }
    }

    public void loadSpecialtyDetails(int fundId, int returnRange, String riskRange) {
        loader.loadSpecialtyDetails(fundId, returnRange, riskRange);
    }

    public void showSpecialtyDetails(SuggestionGroup suggestionGroup) {
        if (view.isAttached()) {
            view.showData(suggestionGroup);
        }
    }

    public void loadFundComparison(int fund1Id, int fund2Id) {
        loader.loadFundComparison(fund1Id, fund2Id);
    }

    public void showFundComparison(OptionPair optionPair) {
        if (view.isAttached()) {
            view.showData(optionPair);
        }
    }

    public void loadPlanPageFour(int planId) {
        loader.loadPlanPageFour(planId);
    }

    /**
     * The loader returns null when no plan content row matches, and that null reaches showData
     * unchanged.
     */
    public void showPlanPageFour(SlotDetails slotDetails) {
        if (view.isAttached()) {
            view.showData(slotDetails);
        }
    }

    public void loadPlanPageSix(int planId) {
        loader.loadPlanPageSix(planId);
    }

    public void showPlanPageSix(SlotDetails slotDetails) {
        if (view.isAttached()) {
            view.showData(slotDetails);
        }
    }

    public void loadTenureLiquidity(int fund1Id, int fund2Id) {
        loader.loadTenureLiquidity(fund1Id, fund2Id);
    }

    public void showTenureLiquidity(Customer customer) {
        if (view.isAttached()) {
            view.showData(customer);
        }
    }
}
