/*
 * Renders one fund's details page: a page number, hero line and image, a summary, a note and a
 * list of rows that each pair an icon with text. onCreateView reads the fund id, page number,
 * tenure and risk from the arguments and shows the page number at once. It then links a
 * FundDataLoader and a FundSelectorPresenter and requests the fund's details, which the presenter
 * later delivers to showData as a SuggestionGroup.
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
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.KeyValue;
import com.solvador.mfadvisor.model.SuggestionGroup;
import com.solvador.mfadvisor.util.Utility;

public class FundSelectorOutputPage2Fragment extends Fragment implements FundSelectorView {
    private TextView heroLine;
    private TextView benefitNameView;
    private FundSelectorPresenter presenter;
    private FundDataLoader modelApi;
    private ViewGroup contentLayout;
    private ImageView heroImage;
    private TextView disclaimerView;

    /**
     * The activity passes the fund's duration as tenure and its risk appetite as modelId, which is
     * stored under the key risk.
     */
    public static FundSelectorOutputPage2Fragment newInstance(int fundId, int pageNo, int tenure, String modelId) {
        Bundle args = new Bundle();
        args.putInt("fund1_id", fundId);
        args.putInt("page_no", pageNo);
        args.putInt("tenure", tenure);
        args.putString("risk", modelId);
        FundSelectorOutputPage2Fragment fragment = new FundSelectorOutputPage2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResourceIds.LayoutIds.fragment_selector_output_page2, container, false);
        contentLayout = v.findViewById(AppResourceIds.ViewIds.layout_content);
        TextView pageNoView = v.findViewById(AppResourceIds.ViewIds.tv_page_no);
        disclaimerView = v.findViewById(AppResourceIds.ViewIds.tv_disclaimer);
        heroLine = v.findViewById(AppResourceIds.ViewIds.tv_hero_line);
        heroImage = v.findViewById(AppResourceIds.ViewIds.iv_hero_image);
        benefitNameView = v.findViewById(AppResourceIds.ViewIds.tv_benefit_name);
        int fundId1 = getArguments().getInt("fund1_id");
        String modelId = getArguments().getString("risk");
        int tenure = getArguments().getInt("tenure");
        int pageNo = getArguments().getInt("page_no");
        pageNoView.setText(getString(AppResourceIds.string.template_page_no, pageNo));
        modelApi = new FundDataLoader(PlanDatabaseHelper.getInstance(getContext()));
        presenter = new FundSelectorPresenter(modelApi, this);
        // The loader must hold the presenter before loadSpecialtyDetails runs.
        modelApi.setPresenter(presenter);
        presenter.loadSpecialtyDetails(fundId1, tenure, modelId);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utility.resizeFragmentWithToolbar((Activity) getActivity(), getView());
    }

    @Override
    public void showData(Object data) {
        SuggestionGroup suggestionGroup = (SuggestionGroup) data;
        LayoutInflater  li = LayoutInflater.from(getContext());
        heroLine.setText(suggestionGroup.getTitle());
        disclaimerView.setText(suggestionGroup.getNote());
        Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(suggestionGroup.getHeading())).into(heroImage);
        benefitNameView.setText(suggestionGroup.getSummary());
        // One row is built per item: the key names the icon drawable and the value is rendered as
        // HTML. Rows are appended to contentLayout without clearing it first.
        for (KeyValue kv2 : suggestionGroup.getItems()) {
            // The row is inflated with attachToRoot false so the parent's layout params apply, and
            // it is added explicitly at the end of the loop.
            View itemView = li.inflate(AppResourceIds.LayoutIds.content_speciality, contentLayout, false);
            TextView tvAssurance = itemView.findViewById(AppResourceIds.ViewIds.tv_assurance);
            tvAssurance.setText(Utility.fromHtml(kv2.getValue()));
            ImageView ivIcon = itemView.findViewById(AppResourceIds.ViewIds.iv_icon);
            // The icon is set only when the key maps to a drawable id above 0; otherwise the
            // ImageView is left as inflated.
            if (Utility.getDrawableId(kv2.getKey()) > 0)
                Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(kv2.getKey())).into(ivIcon);
            contentLayout.addView(itemView);
        }
    }

    @Override
    public boolean isAttached() {
        // Returns true while an activity hosts the fragment; getActivity() is null once it is
        // detached.
        return getActivity() != null;
    }
}
