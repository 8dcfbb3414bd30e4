/*
 * Renders the summary page: a hero line and image plus one or two fund cards with their scores.
 * onCreateView reads the fund list from the arguments, links a FundDataLoader and a
 * FundSelectorPresenter to each other, and requests page text for the first two fund ids. The
 * presenter later passes a PageText to showData. Tapping a fund card posts a sticky Rank that the
 * hosting activity uses to scroll.
 */
package com.solvador.mfadvisor.fund_selector_output;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.FundResult;
import com.solvador.mfadvisor.model.PageText;
import com.solvador.mfadvisor.holder.Rank;
import com.solvador.mfadvisor.util.Utility;

import java.util.ArrayList;

public class FundSelectorOutputPage1Fragment extends Fragment implements View.OnClickListener, FundSelectorView {

    private TextView fund1NameView;
    private TextView fund1InitialView;
    private TextView fund2NameView;
    private TextView fund2InitialView;
    private TextView heroLine;
    private TextView fund1PercView;
    private TextView fund2PercView;
    private FundSelectorPresenter presenter;
    private FundDataLoader modelApi;
    private TextView fund1InvestmentView;
    private TextView signatureView;
    private TextView fund2InvestmentView;
    private ArrayList<FundResult> funds;
    private View fund2Layout;
    private ImageView heroImage;
    private View fund1Layout;
    private View signatureLayout;

    public static FundSelectorOutputPage1Fragment newInstance(ArrayList<FundResult> funds) {
        Bundle args = new Bundle();
        // The list travels as a Serializable argument under the key data, so it comes back when
        // the fragment is recreated.
        args.putSerializable("data", funds);
        FundSelectorOutputPage1Fragment fragment = new FundSelectorOutputPage1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResourceIds.LayoutIds.fragment_selector_output_page1, container, false);

        //INIT
        heroImage = v.findViewById(AppResourceIds.ViewIds.iv_hero_image);
        heroLine = v.findViewById(AppResourceIds.ViewIds.tv_hero_line);
        fund1InvestmentView = v.findViewById(AppResourceIds.ViewIds.tv_fund1_investment_perc);
        fund1PercView = v.findViewById(AppResourceIds.ViewIds.tv_fund1_perc);
        fund2PercView = v.findViewById(AppResourceIds.ViewIds.tv_fund2_perc);
        fund1NameView = v.findViewById(AppResourceIds.ViewIds.tv_fund1_name);
        fund1InitialView = v.findViewById(AppResourceIds.ViewIds.tv_fund1_initial);
        fund2InvestmentView = v.findViewById(AppResourceIds.ViewIds.tv_fund2_investment_perc);
        fund2NameView = v.findViewById(AppResourceIds.ViewIds.tv_fund2_name);
        fund2InitialView = v.findViewById(AppResourceIds.ViewIds.tv_fund2_initial);
        signatureView = v.findViewById(AppResourceIds.ViewIds.tv_signature);
        fund2Layout = v.findViewById(AppResourceIds.ViewIds.layout_fund2);
        fund1Layout = v.findViewById(AppResourceIds.ViewIds.layout_fund1);
        fund1Layout.setOnClickListener(this);
        fund2Layout.setOnClickListener(this);
        signatureLayout = v.findViewById(AppResourceIds.ViewIds.layout_signature);

        funds = (ArrayList<FundResult>) getArguments().getSerializable("data");
        // With a null or empty list, no presenter is created and nothing is loaded, so the
        // inflated layout stays unfilled.
        if (funds != null && funds.size() > 0) {
            modelApi = new FundDataLoader(PlanDatabaseHelper.getInstance(getContext()));
            presenter = new FundSelectorPresenter(modelApi, this);
            // The loader must hold the presenter before the load is requested. Risk appetite and
            // duration come from the first fund only, and a missing second fund is sent as id 0.
            modelApi.setPresenter(presenter);
            presenter.loadFundPage(getFundId(0), getFundId(1), funds.get(0).getRiskAppetite(),
                    funds.get(0).getDuration());
        }

        return v;
    }

    /**
     * Returns 0 for a missing index, so a result of 1 or more means a second fund exists.
     */
    private int getFundId(int i) {
        if (funds == null || i >= funds.size())
            return 0;
        return funds.get(i).getFundId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here rather than in onCreateView because getView() only returns the view after
        // onCreateView has returned.
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
    }

    @Override
    public void showData(Object data) {
        PageText text = (PageText) data;
        heroLine.setText(text.getTitle());
        fund1InitialView.setText(text.getFooter());
        fund1NameView.setText(funds.get(0).getFundName());
        // Each score is formatted with Indian digit grouping and shown twice: inside the
        // investment sentence and as a percentage label.
        String str1 = getString(AppResourceIds.string.fund_selector_output_investment,
                Utility.formatIndianGrouping(funds.get(0).getScore()));
        fund1PercView.setText(getString(AppResourceIds.string.template_percentage, Utility.formatIndianGrouping(funds.get(0).getScore())));
        fund1InvestmentView.setText(str1);
        // The second card is filled only when there is a second fund; otherwise it is removed from
        // the layout with GONE. The hero placeholder drawable is named by the subtitle for two
        // funds and by the disclaimer for one.
        if (getFundId(1) >= 1) {
            fund2InitialView.setText(text.getLabel());
            fund2NameView.setText(funds.get(1).getFundName());
            String str2 = getString(AppResourceIds.string.fund_selector_output_investment,
                    Utility.formatIndianGrouping(funds.get(1).getScore()));
            fund2InvestmentView.setText(str2);
            fund2PercView.setText(getString(AppResourceIds.string.template_percentage, Utility.formatIndianGrouping(funds.get(1).getScore())));
            Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(text.getSubtitle())).into(heroImage);
        } else {
            fund2Layout.setVisibility(View.GONE);
            Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(text.getDisclaimer())).into(heroImage);
        }


    }

    @Override
    public boolean isAttached() {
        return getActivity() != null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResourceIds.ViewIds.layout_fund1) {
            // The sticky post keeps the Rank until the activity's scrollPage removes it.
            EventBusProvider.getBus().postSticky(new Rank(1));
        } else if (v.getId() == AppResourceIds.ViewIds.layout_fund2) {
            EventBusProvider.getBus().postSticky(new Rank(2));
        }
    }
}
