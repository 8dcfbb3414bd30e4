/*
 * Shows one fund, or two side by side, each with its name, product label, riskometer image and
 * disclaimer. The fund ids and a page number come in as arguments. onCreateView links a
 * FundDataLoader and a FundSelectorPresenter to each other and starts the comparison query, whose
 * OptionPair result comes back through showData. onActivityCreated then picks the page style: a
 * page number for two funds, or a page with no page number and no end-of-document view for one.
 */
package com.solvador.mfadvisor.fund_selector_output;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.model.OptionPair;
import com.solvador.mfadvisor.util.Utility;

public class FundComparisonFragment extends android.support.v4.app.Fragment implements FundSelectorView {

    private FundSelectorPresenter presenter;
    private FundDataLoader loader;

    private TextView fund2ProductLabel;
    private TextView fund2Name;
    private ImageView fund2Riskometer;
    private TextView fund1ProductLabel;
    private TextView fund1Name;
    private ImageView fund1Riskometer;
    private TextView fund2Disclaimer;
    private TextView fund1Disclaimer;
    private View fund2Layout;
    private TextView pageNoView;

    public FundComparisonFragment() {
    }

    /**
     * Stores both ids and the page number under the keys that onCreateView and onActivityCreated
     * read back, so the key strings must match. A fund2Id below 1 means a single-fund page.
     */
    public static FundComparisonFragment newInstance(int fund1Id, int fund2Id, int pageNo) {

        Bundle args = new Bundle();
        args.putInt("fund1_id", fund1Id);
        args.putInt("fund2_id", fund2Id);
        args.putInt("page_no", pageNo);
        FundComparisonFragment fragment = new FundComparisonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_selector_output_page4, container, false);
        fund2ProductLabel = (TextView) root.findViewById(R.id.tv_fund2_product_label);
        fund2Name = (TextView) root.findViewById(R.id.tv_fund2_name);
        fund2Riskometer = (ImageView) root.findViewById(R.id.iv_fund2_riskometer);

        fund1ProductLabel = (TextView) root.findViewById(R.id.tv_fund1_product_label);
        fund1Name = (TextView) root.findViewById(R.id.tv_fund1_name);
        fund1Riskometer = (ImageView) root.findViewById(R.id.iv_fund1_riskometer);
        fund2Disclaimer = (TextView) root.findViewById(R.id.tv_fund2_product_disclaimer);
        fund1Disclaimer = (TextView) root.findViewById(R.id.tv_fund1_product_disclaimer);
        fund2Layout = root.findViewById(R.id.layout_fund2);
        pageNoView = (TextView) root.findViewById(R.id.tv_page_no);

        // getInt returns 0 for a missing key, and 0 is read here and in the loader as no second
        // fund.
        int fund1Id = getArguments().getInt("fund1_id");
        int fund2Id = getArguments().getInt("fund2_id");

        // The loader needs its presenter before the background query finishes, because
        // onPostExecute drops the result when getPresenter() returns null. Setting it before
        // loadFundComparison keeps the result from being lost.
        loader = new FundDataLoader(PlanDatabaseHelper.getInstance(getContext()));
        presenter = new FundSelectorPresenter(loader, this);
        loader.setPresenter(presenter);
        presenter.loadFundComparison(fund1Id, fund2Id);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int pageNo = getArguments().getInt("page_no");
        // set the pageNo to the view
        if (getArguments().getInt("fund2_id") >= 1) {
            pageNoView.setText(getString(R.string.template_page_no, new Object[]{pageNo}));

            Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
        } else {
            // findViewById returns null when the inflated layout lacks this view, hence the check
            // below.
            View endOfDocView = getView().findViewById(R.id.tv_end_of_doc);

            // adjust padding
            getView().setPadding(0, 16, 0, 0);

            if (endOfDocView != null) {
                endOfDocView.setVisibility(View.GONE);
            }
            pageNoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showData(Object data) {
        // The cast expects only loadFundComparison results here. In each BankAccount, bankName
        // holds the plan name, accountNumber the riskometer value, holderName the product label
        // (HTML, hence fromHtml) and branch the product label disclaimer.
        OptionPair optionPair = (OptionPair) data;

        fund1Name.setText(optionPair.getFirst().getBankName());
        // The drawable shown is the placeholder whose id Utility.getDrawableId derives from the
        // riskometer value.
        Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(optionPair.getFirst().getAccountNumber())).into(fund1Riskometer);
        fund1Disclaimer.setText(optionPair.getFirst().getBranch());
        fund1ProductLabel.setText(Utility.fromHtml(optionPair.getFirst().getHolderName()));


        if (optionPair.getSecond() != null) {
            // set the riskometer
            Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(optionPair.getSecond().getAccountNumber())).into(fund2Riskometer);
            fund2Name.setText(optionPair.getSecond().getBankName());
            fund2ProductLabel.setText(Utility.fromHtml(optionPair.getSecond().getHolderName()));
            fund2Disclaimer.setText(optionPair.getSecond().getBranch());
        } else {
            // With no second fund, its block is hidden, and the disclaimer view is hidden by a
            // call of its own.
            fund2Layout.setVisibility(View.GONE);
            fund2Disclaimer.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter checks this before each showData call, so results that arrive after the
     * fragment leaves its activity are dropped.
     */
    @Override
    public boolean isAttached() {
        return getActivity() != null;
    }
}
