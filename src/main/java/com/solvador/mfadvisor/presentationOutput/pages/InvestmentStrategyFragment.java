/*
 * Renders the investment-strategy page of a presentation for one fund, along with its page number.
 * The fragment builds its own FundDataLoader and FundSelectorPresenter, links the loader back to
 * the presenter and asks for page-four data. The loaded SlotDetails arrive in showData through the
 * FundSelectorView interface, which fills the heading and adds one row per item. isAttached
 * reports whether the fragment still has an activity.
 */
package com.solvador.mfadvisor.presentationOutput.pages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.AppResourceIds.DrawableIds;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.AppResourceIds.string;
import com.solvador.mfadvisor.model.SlotDetails;
import com.solvador.mfadvisor.fund_selector_output.FundDataLoader;
import com.solvador.mfadvisor.fund_selector_output.FundSelectorPresenter;
import com.solvador.mfadvisor.fund_selector_output.FundSelectorView;
import com.solvador.mfadvisor.util.Utility;

public class InvestmentStrategyFragment extends Fragment implements FundSelectorView {

    /**
     * The fund id is stored under this key, and the page number is stored under page_no.
     */
    private static final String PAGE_KEY = "fund1_id";
    private TextView pageNoView;
    private TextView disclaimerView;
    private ImageView heroImage;
    private TextView benefitNameView;

    private FundDataLoader fundModel;
    private FundSelectorPresenter fundPresenter;
    private int fundId;
    private ViewGroup contentLayout;

    /**
     * The values go into an arguments Bundle so they survive when the system recreates the
     * fragment through its empty constructor.
     */
    public static InvestmentStrategyFragment newInstance(int fund1Id, int pageNo) {
        Bundle args = new Bundle();
        args.putInt(PAGE_KEY, fund1Id);
        args.putInt("page_no", pageNo);

        InvestmentStrategyFragment fragment = new InvestmentStrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public InvestmentStrategyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(LayoutIds.fragment_investment_strategy, container, false);

        contentLayout = (ViewGroup) rootView.findViewById(ViewIds.layout_content);
        pageNoView = (TextView) rootView.findViewById(ViewIds.tv_page_no);
        disclaimerView = (TextView) rootView.findViewById(ViewIds.tv_disclaimer);
        benefitNameView = (TextView) rootView.findViewById(ViewIds.tv_benefit_name);

        heroImage = (ImageView) rootView.findViewById(ViewIds.iv_hero_image);
        TextView heroIntro = (TextView) rootView.findViewById(ViewIds.tv_hero_line);
        heroIntro.setText(string.investment_strategy);

        fundId = getArguments().getInt(PAGE_KEY);
        int pageNo = getArguments().getInt("page_no");
        pageNoView.setText(getString(string.template_page_no, pageNo));

        // Enables the view's drawing cache, which getDrawingCache can read back as a bitmap.
        rootView.setDrawingCacheEnabled(true);

        fundModel = new FundDataLoader(PlanDatabaseHelper.getInstance(getContext()));
        fundPresenter = new FundSelectorPresenter(fundModel, this);
        // The back-link is set before loadPlanPageFour is called, so the loader already has its
        // presenter when the request starts.
        fundModel.setPresenter(fundPresenter);

        fundPresenter.loadPlanPageFour(fundId);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs here because both the activity and the view returned by onCreateView exist by
        // this point.
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
    }


    @Override
    public void showData(Object data) {
        // A null result leaves only what onCreateView set: the hero line and the page number.
        if (data == null) return;

        SlotDetails slotDetails = (SlotDetails) data;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        disclaimerView.setText(slotDetails.getIconName());

        Picasso.with(getContext())
                .load("null")
                .placeholder(DrawableIds.strategy_top)
                .into(heroImage);

        benefitNameView.setText(slotDetails.getName());

        // Rows are appended without clearing contentLayout, so each call adds its items after any
        // rows already there. Values pass through Utility.fromHtml so their markup is rendered,
        // and each item's label is turned into a drawable id for the row icon.
        for (SlotDetails.SlotItem item : slotDetails.getItems()) {

            // The row is inflated against contentLayout to get its layout params but is not
            // attached, because addView below does that.
            View itemView = inflater.inflate(LayoutIds.content_speciality, contentLayout, false);
            TextView contentTitleView = (TextView) itemView.findViewById(ViewIds.tv_assurance);
            contentTitleView.setText(Utility.fromHtml(item.getValue()));


            ImageView icon = (ImageView) itemView.findViewById(ViewIds.iv_icon);

            Picasso.with(getContext())
                    .load("null")
                    .placeholder(Utility.getDrawableId(item.getLabel()))
                    .into(icon);

            contentLayout.addView(itemView);
        }
    }

    @Override
    public boolean isAttached() {
        return getActivity() != null;
    }
}
