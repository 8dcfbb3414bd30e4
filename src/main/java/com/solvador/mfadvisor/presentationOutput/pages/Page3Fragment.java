/*
 * Builds the liquidity and tenure comparison page for the first one or two funds of a
 * presentation. newInstance stores the presentation data and the page number as arguments. When
 * the presentation has exactly one fund, onCreateView also embeds a Page4Fragment with the same
 * page number in a child container. bindViews then fills the headings, the info and disclaimer
 * texts and the first fund's labels and code. It fills the second fund's row or hides it, and sets
 * the page label and two fixed icons. onActivityCreated resizes the view for the toolbar.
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
import android.widget.TextView;

import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.util.Utility;

public class Page3Fragment extends Fragment {

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param pojo - presentation data
     * @return A new instance of fragment Page3Fragment.
     */
    public static Page3Fragment newInstance(Context context, PresentationOutput pojo, int pgNo) {
        // The keys "pojo" and "pg_no" must match what onCreateView and bindViews read back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pojo", pojo);
        bundle.putInt("pg_no", pgNo);
        String fragmentName = Page3Fragment.class.getName();
        // Fragment.instantiate attaches the bundle as the arguments of the new fragment.
        return (Page3Fragment) instantiate(context, fragmentName, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is created, so neither the child page nor the bindings are set
        // up.
        if (container == null) {
            return null;
        }
        PresentationOutput pojo = (PresentationOutput) getArguments().getSerializable("pojo");

        // Inflate the layout for this fragment
        View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_page_3, container,
                false);
        // The single-fund test here is the same one Page4Fragment uses in onActivityCreated to
        // hide its own page number and end-of-document marker and zero its padding. With one fund,
        // the embedded page therefore does not repeat the label of this page.
        if (pojo != null && pojo.getFundPojos().size() == 1) {
            // commitAllowingStateLoss lets the transaction go through even after the state has
            // been saved. Such a change may not survive a state restore.
            getChildFragmentManager().beginTransaction().replace(AppResourceIds.ViewIds.container_riskometer_page3
                    , Page4Fragment
                            .newInstance(getContext(), pojo
                                    , getArguments().getInt("pg_no"))).commitAllowingStateLoss();
        }
        bindViews(this, view, pojo);
        // This keeps a bitmap of the rendered page that can be read with getDrawingCache.
        view.setDrawingCacheEnabled(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView returns the inflated page or null.
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
    }

    /**
     * fragment is always this fragment when called from onCreateView; it is only used to load the
     * two icon drawables. For each fund, the label key goes into the tenure field and the label
     * value into the liquidity field, both as HTML. The fund code is shown in both initial fields.
     */
    private void bindViews(Page3Fragment fragment, View view, PresentationOutput pojo) {
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_title)).setText(pojo.getLiquidityHeading());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_info)).setText(pojo.getLiquidityInfo());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_title)).setText(pojo.getTenureHeading());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_info)).setText(pojo.getTenureInfo());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_disclaimer)).setText(pojo.getPage3Disclaimer());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_fund_1))
                .setText(Utility.fromHtml(pojo.getFundPojos().get(0).getLabel().getKey()));
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_fund_1))
                .setText(Utility.fromHtml(pojo.getFundPojos().get(0).getLabel().getValue()));
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_fund_1_initial)).
                setText(pojo.getFundPojos().get(0).getCode());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_fund_1_initial)).
                setText(pojo.getFundPojos().get(0).getCode());

        // The page label is formatted from a string template with the pg_no argument.
        String pageNo = getContext().getResources().getString
                (AppResourceIds.string.page_number_text_template1, getArguments().getInt("pg_no"));
        // With one fund, the else branch hides the parents of the second fund's tenure and
        // liquidity text views, which removes the whole of each second row. With three or more
        // funds, only the first two are shown.
        if (pojo.getFundPojos().size() > 1) {
            ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_fund_2))
                    .setText(Utility.fromHtml(pojo.getFundPojos().get(1).getLabel().getKey()));
            ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_fund_2))
                    .setText(Utility.fromHtml(pojo.getFundPojos().get(1).getLabel().getValue()));
            ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_fund_2_initial)).
                    setText(pojo.getFundPojos().get(1).getCode());
            ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_fund_2_initial)).
                    setText(pojo.getFundPojos().get(1).getCode());
        } else {
            ((View) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_fund_2).getParent()).setVisibility(View.GONE);
            ((View) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_fund_2).getParent()).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(AppResourceIds.ViewIds.page_number)).setText(pageNo);
        ((ImageView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_liquidity_image)).
                setImageDrawable(fragment.getResources().getDrawable(AppResourceIds.DrawableIds.ic_liquidity_orange));
        ((ImageView) view.findViewById(AppResourceIds.ViewIds.presentation_page_3_tenure_image)).
                setImageDrawable(fragment.getResources().getDrawable(AppResourceIds.DrawableIds.ic_tenureduration_orange));
    }

}
