/*
 * Renders the tenure and liquidity page for one or two funds. onCreateView reads both fund ids and
 * the page number from the arguments, links a FundDataLoader and a FundSelectorPresenter, and
 * requests tenure and liquidity data for both ids. When there is no second fund, it also embeds
 * the comparison fragment in its own riskometer container. The presenter later hands a Customer to
 * showData: the home address fills the first fund's rows, and the work address, when present,
 * fills the second fund's rows.
 */
package com.solvador.mfadvisor.fund_selector_output;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.Customer;
import com.solvador.mfadvisor.util.Utility;

public class FundSelectorOutputPage3Fragment extends Fragment implements FundSelectorView {

    private FundSelectorPresenter presenter;
    private FundDataLoader modelApi;
    private TextView tenureHeading;
    private TextView fund1TenureLine;
    private TextView fund1Initial;
    private TextView fund2TenureLine;
    private TextView fund2Initial;
    private ImageView tenureIcon;
    private TextView disclaimerView;
    private RelativeLayout fund2LiquidityLayout;
    private TextView fund2LiquidityInitial;
    private TextView fund2LiquidityLine;
    private TextView fund1LiquidityInitial;
    private TextView fund1LiquidityLine;
    private ImageView liquidityIcon;
    private TextView liquidityIntro;
    private TextView liquidityHeading;
    private RelativeLayout fund2TenureLayout;
    private TextView tenureLine;

    /**
     * The activity passes 0 as fund2Id when there is no second fund.
     */
    public static FundSelectorOutputPage3Fragment newInstance(int fund1Id, int fund2Id, int pageNo) {
        Bundle args = new Bundle();
        args.putInt("fund1_id", fund1Id);
        args.putInt("fund2_id", fund2Id);
        args.putInt("page_no", pageNo);
        FundSelectorOutputPage3Fragment fragment = new FundSelectorOutputPage3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResourceIds.LayoutIds.fragment_selector_output_page3, container, false);
        disclaimerView = v.findViewById(AppResourceIds.ViewIds.tv_disclaimer);
        fund2LiquidityLayout = v.findViewById(AppResourceIds.ViewIds.layout_fund2_liquidity);
        fund2LiquidityInitial = v.findViewById(AppResourceIds.ViewIds.iv_fund2_liquidity_initial);
        fund2LiquidityLine = v.findViewById(AppResourceIds.ViewIds.fund2_liquidity_line);
        fund1LiquidityInitial = v.findViewById(AppResourceIds.ViewIds.iv_fund1_liquidity_initial);
        fund1LiquidityLine = v.findViewById(AppResourceIds.ViewIds.fund1_liquidity_line);
        liquidityIcon = v.findViewById(AppResourceIds.ViewIds.iv_liquidity);
        liquidityIntro = v.findViewById(AppResourceIds.ViewIds.liquidity_intro);
        liquidityHeading = v.findViewById(AppResourceIds.ViewIds.liquidity_heading);
        fund2TenureLayout = v.findViewById(AppResourceIds.ViewIds.layout_tenure_fund2);
        fund2Initial = v.findViewById(AppResourceIds.ViewIds.iv_fund2_initial);
        fund2TenureLine = v.findViewById(AppResourceIds.ViewIds.fund2_tenure_line);
        fund1Initial = v.findViewById(AppResourceIds.ViewIds.iv_fund1_initial);
        fund1TenureLine = v.findViewById(AppResourceIds.ViewIds.fund1_tenure_line);
        tenureIcon = v.findViewById(AppResourceIds.ViewIds.iv_tenure);
        tenureLine = v.findViewById(AppResourceIds.ViewIds.tenure_line);
        tenureHeading = v.findViewById(AppResourceIds.ViewIds.tenure_heading);
        TextView pageNoView = v.findViewById(AppResourceIds.ViewIds.tv_page_no);

        int fundId1 = getArguments().getInt("fund1_id");
        int fundId2 = getArguments().getInt("fund2_id");
        int pageNo = getArguments().getInt("page_no");

        pageNoView.setText(getString(AppResourceIds.string.template_page_no, pageNo));
        modelApi = new FundDataLoader(PlanDatabaseHelper.getInstance(getContext()));
        presenter = new FundSelectorPresenter(modelApi, this);
        modelApi.setPresenter(presenter);
        presenter.loadTenureLiquidity(fundId1, fundId2);
        // With one fund the activity adds no separate comparison page, so the comparison is placed
        // here through the child fragment manager, with page number -1. commitAllowingStateLoss
        // lets the commit proceed even after the state has been saved.
        if (fundId2 < 1) {
            getChildFragmentManager().beginTransaction().replace(AppResourceIds.ViewIds.container_riskometer,
                    FundComparisonFragment.newInstance(fundId1, fundId2, -1)).commitAllowingStateLoss();
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
    }

    @Override
    public void showData(Object data) {
        // The getters map to views as follows: occupation is the disclaimer, name the tenure
        // heading, email the tenure line, id number and gender the liquidity heading and intro,
        // and birthday and phone name the liquidity and tenure icon drawables.
        Customer customer = (Customer) data;
        disclaimerView.setText(customer.getOccupation());
        tenureHeading.setText(customer.getName());
        tenureLine.setText(customer.getEmail());
        fund1TenureLine.setText(Utility.fromHtml(customer.getHomeAddress().getLine1()));
        fund1LiquidityLine.setText(Utility.fromHtml(customer.getHomeAddress().getLine3()));
        fund1Initial.setText(customer.getHomeAddress().getLine2());
        fund1LiquidityInitial.setText(customer.getHomeAddress().getLine2());

        liquidityHeading.setText(customer.getIdNumber());
        liquidityIntro.setText(customer.getGender());

        Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(customer.getBirthday())).into(liquidityIcon);
        Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(customer.getPhone())).into(tenureIcon);

        // A null work address is handled as a single fund: both second-fund rows are hidden with
        // GONE instead of being filled.
        if (customer.getWorkAddress() != null) {
            fund2TenureLine.setText(Utility.fromHtml(customer.getWorkAddress().getLine1()));
            fund2LiquidityLine.setText(Utility.fromHtml(customer.getWorkAddress().getLine3()));
            fund2Initial.setText(customer.getWorkAddress().getLine2());
            fund2LiquidityInitial.setText(customer.getWorkAddress().getLine2());
        } else {
            fund2TenureLayout.setVisibility(View.GONE);
            fund2LiquidityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAttached() {
        // Attachment is judged by getActivity(), which returns null once the fragment is detached.
        return getActivity() != null;
    }
}
