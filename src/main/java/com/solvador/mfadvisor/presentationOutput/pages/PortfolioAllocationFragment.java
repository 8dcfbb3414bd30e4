/*
 * Renders the portfolio-allocation page for one fund with the same layout and row template as the
 * investment-strategy page. It differs in the hero text, the placeholder drawable and the
 * presenter call, loadPlanPageSix. The fragment wires its own FundDataLoader and
 * FundSelectorPresenter together, requests the data, and fills the page in showData when the
 * SlotDetails arrive through FundSelectorView.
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

public class PortfolioAllocationFragment extends Fragment implements FundSelectorView {

    /**
     * The fund id is stored under this key, and the page number is stored under page_no.
     */
    private static final String PAGE_KEY = "fund1_id";
    private TextView disclaimerView;
    private ImageView heroImage;
    private TextView benefitNameView;

    private FundDataLoader fundModel;
    private FundSelectorPresenter fundPresenter;
    private ViewGroup contentLayout;

    /**
     * The values go into an arguments Bundle so they survive when the system recreates the
     * fragment through its empty constructor.
     */
    public static PortfolioAllocationFragment newInstance(int fund1Id, int pageNo) {
        Bundle args = new Bundle();
        args.putInt(PAGE_KEY, fund1Id);
        args.putInt("page_no", pageNo);

        PortfolioAllocationFragment fragment = new PortfolioAllocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PortfolioAllocationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(LayoutIds.fragment_investment_strategy, container, false);

        contentLayout = (ViewGroup) rootView.findViewById(ViewIds.layout_content);
        // The page-number view is written only once, here, so it is kept as a local rather than a
        // field.
        TextView pageNoView = (TextView) rootView.findViewById(ViewIds.tv_page_no);
        disclaimerView = (TextView) rootView.findViewById(ViewIds.tv_disclaimer);
        benefitNameView = (TextView) rootView.findViewById(ViewIds.tv_benefit_name);

        heroImage = (ImageView) rootView.findViewById(ViewIds.iv_hero_image);
        TextView heroIntro = (TextView) rootView.findViewById(ViewIds.tv_hero_line);
        heroIntro.setText(string.portfolio_allocation);

        int fundId = getArguments().getInt(PAGE_KEY);
        int pageNo = getArguments().getInt("page_no");
        pageNoView.setText(getString(string.template_page_no, pageNo));

        // Enables the view's drawing cache, which getDrawingCache can read back as a bitmap.
        rootView.setDrawingCacheEnabled(true);

        fundModel = new FundDataLoader(PlanDatabaseHelper.getInstance(getContext()));
        fundPresenter = new FundSelectorPresenter(fundModel, this);
        // The back-link is set before loadPlanPageSix is called, so the loader already has its
        // presenter when the request starts.
        fundModel.setPresenter(fundPresenter);

        fundPresenter.loadPlanPageSix(fundId);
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
                .placeholder(DrawableIds.portfolio_top)
                .into(heroImage);

        benefitNameView.setText(slotDetails.getName());

        // Rows are appended to contentLayout without clearing it, so each call adds its items
        // after any existing rows. Each value is rendered through Utility.fromHtml, and each label
        // is mapped to a drawable id for the row icon.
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
