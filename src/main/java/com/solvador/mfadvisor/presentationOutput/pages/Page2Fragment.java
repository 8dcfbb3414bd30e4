/*
 * Builds one fund's detail page of a presentation. newInstance packs the presentation data, the
 * fund index and the page number into the fragment arguments. onCreateView reads them back and
 * inflates the page only when there is a container and the index is inside the fund list.
 * populatePage then fills the name, the note and the title text, the hero image, one row per
 * section item and the page label. onActivityCreated resizes the inflated view through Utility for
 * the toolbar.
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
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.KeyValue;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.util.Utility;

public class Page2Fragment extends Fragment {

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param fundPosition
     * @return A new instance of fragment Page2Fragment.
     */
    public static Page2Fragment newInstance(Context context, PresentationOutput pojo
            , int fundPosition, int pgNo) {
        // The keys "pojo", "fund_position" and "pg_no" must match what onCreateView and
        // populatePage read back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pojo", pojo);
        bundle.putInt("fund_position", fundPosition);
        bundle.putInt("pg_no", pgNo);
        String fragmentName = Page2Fragment.class.getName();
        // Fragment.instantiate creates the fragment through its no-argument constructor and
        // attaches the bundle as its arguments, so the values are restored if the fragment is
        // recreated.
        return (Page2Fragment) instantiate(context, fragmentName, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        PresentationOutput pojo = (PresentationOutput) getArguments().getSerializable("pojo");
        int fundPosition = getArguments().getInt("fund_position");
        // An index past the last fund gives no view. For example, with two funds the last index is
        // 1, so a fund_position of 2 returns null here.
        if (fundPosition > (pojo.getFundPojos().size() - 1)) {
            return null;
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_page_2, container,
                false);
        populatePage(view, pojo, fundPosition);
        // This keeps a bitmap of the rendered page that can be read with getDrawingCache.
        view.setDrawingCacheEnabled(true);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView is the inflated page, or null if no view was
        // created.
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
    }

    private void populatePage(View view, PresentationOutput pojo, int fundPosition) {
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_2_disclaimer))
                .setText(pojo.getFundPojos().get(fundPosition).getSection().getNote());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_2_fund_name))
                .setText(pojo.getFundPojos().get(fundPosition).getName());
        ((TextView) view.findViewById(AppResourceIds.ViewIds.presentation_page_2_fund_description))
                .setText(pojo.getFundPojos().get(fundPosition).getSection().getTitle());
        // A positive drawable id looked up from the heading is needed before Picasso is called;
        // otherwise the hero image stays as the layout defines it.
        if (Utility.getDrawableId(pojo.getFundPojos().get(fundPosition).getSection().getHeading()) > 0) {
            Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId
                            (pojo.getFundPojos().get(fundPosition).getSection().getHeading()))
                    .into(((ImageView) view.findViewById(AppResourceIds.ViewIds.presentation_page_2_hero_image)));
        }
        LinearLayout contentLayout = (LinearLayout) view.findViewById(AppResourceIds.ViewIds.layout_content);

        // Each section item becomes one row, in list order. The value is rendered as HTML text and
        // the key selects the icon. An empty list adds no rows.
        for (KeyValue kv : pojo.getFundPojos().get(fundPosition).getSection().getItems()) {
            View contentView = LayoutInflater.from(getContext()).inflate
                    (AppResourceIds.LayoutIds.content_speciality, contentLayout, false);
            ((TextView) contentView.findViewById(AppResourceIds.ViewIds.tv_assurance))
                    .setText(Utility.fromHtml(kv.getValue()));
            ImageView assuranceImage = (ImageView) contentView.findViewById(AppResourceIds.ViewIds.iv_icon);
            if (Utility.getDrawableId(kv.getKey()) > 0) {
                Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId
                                (kv.getKey()))
                        .into(assuranceImage);
            }
            contentLayout.addView(contentView);
        }

        // The page label comes from a string template filled with the pg_no argument.
        String pageNo = getContext().getResources().getString
                (AppResourceIds.string.page_number_text_template1, getArguments().getInt("pg_no"));
        ((TextView) view.findViewById(AppResourceIds.ViewIds.page_number)).setText(pageNo);
    }
}
