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
import com.solvador.mfadvisor.model.Caption;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.util.Utility;

/**
 * Product-label page. It has one label block per fund, for up to two funds. It is also the page
 * that Page3Fragment embeds when there is a single fund.
 */
public class Page4Fragment extends Fragment {
    /**
     * These are set in onCreateView so that onActivityCreated can hide them. They are assigned only when a view
     * was inflated.
     */
    private View endOfDocView;
    private View pageNumberView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param pojo    - presentation data
     * @return A new instance of fragment Page4Fragment.
     */
    public static Page4Fragment newInstance(Context context, PresentationOutput pojo, int pgNo) {
        // The keys here must match what onCreateView, onActivityCreated and bindProductLabels read back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pojo", pojo);
        bundle.putInt("pg_no", pgNo);
        String fragmentName = Page4Fragment.class.getName();
        return (Page4Fragment) instantiate(context, fragmentName, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        PresentationOutput pojo = (PresentationOutput) getArguments().getSerializable("pojo");

        // Inflate the layout for this fragment
        View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_page_4, container,
                false);
        endOfDocView = view.findViewById(AppResourceIds.ViewIds.tv_end_of_doc);
        pageNumberView = view.findViewById(AppResourceIds.ViewIds.page_number);
        bindProductLabels(this, view, pojo);
        view.setDrawingCacheEnabled(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PresentationOutput pojo = (PresentationOutput) getArguments().getSerializable("pojo");
        // This is the same single-fund test that Page3Fragment uses to embed this page. In that
        // case the end-of-document marker and page number are hidden, padding is zeroed and
        // dummy_view is hidden. Otherwise the page is resized like the other pages. A page that
        // got no container has no view and is left as it is.
        if (pojo != null && pojo.getFundPojos().size() == 1) {
            if (getView() != null) {
                endOfDocView.setVisibility(View.GONE);
                pageNumberView.setVisibility(View.GONE);
                getView().setPadding(0, 0, 0, 0);
                getView().findViewById(AppResourceIds.ViewIds.dummy_view).setVisibility(View.GONE);
            }
        } else {
            Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
        }
    }

    private void bindProductLabels(Page4Fragment fragment, View view, PresentationOutput pojo) {
        LinearLayout rootLayout = (LinearLayout) view.findViewById(AppResourceIds.ViewIds.presentation_page_4_conatiner);
        View fundView = LayoutInflater.from(getContext()).inflate
                (AppResourceIds.LayoutIds.fragment_product_label_layout, rootLayout, false);
        // The first fund's label is always added, so at least one fund is required.
        bindProductLabel(fundView, pojo, 0);
        rootLayout.addView(fundView);
        String pageNo = getContext().getResources().getString
                (AppResourceIds.string.page_number_text_template1, getArguments().getInt("pg_no"));
        // A second label block is added only when there is more than one fund. Funds after index 1
        // get no label.
        if (pojo.getFundPojos().size() > 1) {
            View fundView2 = LayoutInflater.from(getContext()).inflate
                    (AppResourceIds.LayoutIds.fragment_product_label_layout, rootLayout, false);
            bindProductLabel(fundView2, pojo, 1);
            rootLayout.addView(fundView2);
        }
        ((TextView) view.findViewById(AppResourceIds.ViewIds.page_number)).setText(pageNo);
    }

    /**
     * Fills one label block from the caption of the fund at the given position. The position must
     * be a valid index into the fund list.
     */
    private void bindProductLabel(View fundView, PresentationOutput pojo, int position) {
        Caption caption = pojo.getFundPojos().get(position).getCaption();
        ((TextView) fundView.findViewById(AppResourceIds.ViewIds.product_label_disclaimer)).setText(caption.getFootnote());
        ((TextView) fundView.findViewById(AppResourceIds.ViewIds.product_label_fund_name))
                .setText(pojo.getFundPojos().get(position).getName());
        ((TextView) fundView.findViewById(AppResourceIds.ViewIds.product_label_info))
                .setText(Utility.fromHtml(caption.getTitle()));
        // The caption image is loaded only for a positive drawable id.
        if (Utility.getDrawableId(caption.getSubtitle()) > 0) {
            Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(caption.getSubtitle()))
                    .into(((ImageView) fundView.findViewById(AppResourceIds.ViewIds.product_label_image)));
        }
    }

}
