/*
 * Builds the first page of a presentation. It has a header with the proposal title, page number
 * and top image, followed by one tappable row per fund showing its name and any non-zero lumpsum
 * and SIP amounts. The PresentationOutput and page number come in through the arguments set by
 * newInstance, and onCreateView binds the header first and then the rows. Tapping a row posts a
 * sticky Rank event on the bus, so a subscriber that registers after the tap still receives it.
 */
package com.solvador.mfadvisor.presentationOutput.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.AppResourceIds.string;
import com.solvador.mfadvisor.model.AmountPair;
import com.solvador.mfadvisor.model.FundSummary;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.holder.Rank;
import com.solvador.mfadvisor.util.Utility;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PresentationPageOneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PresentationPageOneFragment extends Fragment implements View.OnClickListener {

    // Factory Methods
    public static PresentationPageOneFragment newInstance(Context context, PresentationOutput pojo, int currentPage) {

        // The values are stored as arguments under pojo and pg_no. Fragment.instantiate creates
        // the fragment through its empty constructor and attaches this Bundle.
        Bundle args = new Bundle();
        args.putSerializable("pojo", pojo);
        args.putInt("pg_no", currentPage);

        return (PresentationPageOneFragment) Fragment.instantiate(context, PresentationPageOneFragment.class.getName(), args);

    }

    public PresentationPageOneFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container there is nowhere to show a view, so the method returns none before
        // reading the arguments or inflating anything.
        if (container == null) {
            return null;
        }

        PresentationOutput pojo = (PresentationOutput) getArguments().getSerializable("pojo");
        View rootView = inflater.inflate(LayoutIds.fragment_page_1, container, false);

        bindHeader(this, rootView, pojo);

        addEntries(this, rootView, pojo, inflater);

        rootView.setDrawingCacheEnabled(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        // This is called once the activity exists and getView returns the view built in
        // onCreateView.
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
    }
    // region Other Methods
    private void bindHeader(PresentationPageOneFragment fragment, View rootView, PresentationOutput dataPojo) {
        TextView presentationPageOneInvestmentIntro = (TextView) rootView.findViewById(ViewIds.presentation_page_1_investment_intro);
        presentationPageOneInvestmentIntro.setText(string.personalized_investment_proposal);

        rootView.findViewById(ViewIds.presentation_page_1_user_name).setVisibility(View.GONE);

        String pageNoText = getContext().getResources()
                .getString(string.page_number_text_template1,
                        getArguments().getInt("pg_no"));

        ((TextView) rootView.findViewById(ViewIds.page_number)).setText(pageNoText);

        // The top image is set only when the icon name maps to a drawable id above 0. A name with
        // no matching resource leaves the layout's default image in place.
        if (Utility.getDrawableId(dataPojo.getPage1MainIcon()) > 0)
            Picasso.with(getContext())
                    .load("null")
                    .placeholder(Utility.getDrawableId(dataPojo.getPage1MainIcon()))
                    .into((ImageView) rootView.findViewById(ViewIds.presentation_page_1_top_image));
    }

    private void addEntries(PresentationPageOneFragment fragment, View rootView, PresentationOutput dataPojo, LayoutInflater inflater) {
        LinearLayout container = (LinearLayout) rootView.findViewById(ViewIds.presentation_page_1_entry_container);

        // Rows follow the order of the fund list, so the first fund gets the tag item0 and a
        // second fund gets item1. onClick relies on these tags, and the fragment itself is the
        // click listener for every row.
        for (int index = 0; index < dataPojo.getFundPojos().size(); index++) {
            FundSummary pojo = (FundSummary) dataPojo.getFundPojos().get(index);
            // The row is inflated without attaching, so addView decides when it joins the
            // container.
            View child = inflater.inflate(LayoutIds.fragment_entry_page_1, container, false);
            child.setTag("item" + index);
            child.setOnClickListener(fragment);
            bindEntry(fragment.getContext(), pojo, child);
            container.addView(child);
        }
    }

    private void bindEntry(Context context, FundSummary pojo, View child) {

        TextView fundName = (TextView) child.findViewById(ViewIds.entry_page_1_fund_name);
        fundName.setText(pojo.getName());

        TextView nameTextView = (TextView) child.findViewById(ViewIds.entry_page_1_initial);
        nameTextView.setText(pojo.getCode());

        AmountPair amountPair = pojo.getDetail();

        // A zero amount hides its line instead of showing a zero. For example, lumpsum 0 with SIP
        // 5000 shows only the SIP line, formatted by Utility.formatRupees.
        if (amountPair.getLumpsumAmount() != 0) {
            String lumpsum = Utility.formatRupees(amountPair.getLumpsumAmount());

            TextView lumpsumView = (TextView) child.findViewById(ViewIds.entry_page_1_lumpsum);
            lumpsumView.setText("Lumpsum : " + lumpsum);
        } else {
            child.findViewById(ViewIds.entry_page_1_lumpsum).setVisibility(View.GONE);
        }

        if (amountPair.getSipAmount() != 0) {
            String sip = Utility.formatRupees(amountPair.getSipAmount());

            TextView sipView = (TextView) child.findViewById(ViewIds.entry_page_1_sip);
            sipView.setText("SIP : " + sip);
        } else {
            child.findViewById(ViewIds.entry_page_1_sip).setVisibility(View.GONE);
        }


    }

    // endregion
    @Override
    public void onClick(View v) {
        // item0 (the first fund) posts Rank(1) and item1 (the second fund) posts Rank(4); any
        // other tag posts nothing. postSticky keeps the latest Rank on the bus for subscribers
        // that register later.
        if (v.getTag().equals("item0")) {
            EventBusProvider.getBus().postSticky(new Rank(1));
        } else if (v.getTag().equals("item1")) {
            EventBusProvider.getBus().postSticky(new Rank(4));
        }
    }
}
