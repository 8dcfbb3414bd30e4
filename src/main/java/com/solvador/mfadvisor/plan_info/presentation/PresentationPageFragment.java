/*
 * Plan data reaches this page through a PlanInfoLoader and PlanInfoController, created in
 * loadPresentation with this fragment as their view, and comes back through showPlanInfo. Every
 * view field is bound in onCreateView, before loading starts in onActivityCreated, so that
 * showPlanInfo can write to them directly. The fields remain the only state shared between calls:
 * header text is extended and rows are appended, never cleared. createBenefitRow and its two
 * lookup helpers read the first allocation of the plan stored by the latest showPlanInfo call.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.model.Allocation;
import com.solvador.mfadvisor.model.Benefit;
import com.solvador.mfadvisor.model.Portfolio;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoController;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoLoader;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoView;

import java.util.ArrayList;

/**
 * Two-page presentation built from one or more plans. Types 1 and 2 fill page one and type 3 fills
 * page two. showPlanInfo only adds to the views, so each plan delivered adds its rows beside the
 * earlier ones.
 */
public class PresentationPageFragment extends BlankFragment implements PlanInfoView {

    private TextView planTitle;
    private TextView categoryHeader1;
    private ImageView logoPage1, logoPage2;


    private TextView colHeader1;
    private TextView variant1Name1;
    private TextView disclaimer1;
    private TextView disclaimer2;
    private LinearLayout tablePage1, tablePage2;

    private View lineOne, lineTwo;

    private TextView categoryHeader2;
    private TextView colHeader2;
    private TextView variant1Name2;
    /**
     * Holds the plan most recently passed to showPlanInfo. createBenefitRow reads its first
     * allocation, so it has to be assigned before any row is built.
     */
    private Portfolio plan;

    private ImageView topImage;


    /**
     * Stores the plan id, the type under the key benefitCategoryIndex and both id lists in the
     * argument bundle, which loadPresentation reads back.
     */
    public static PresentationPageFragment newInstance(int planId, ArrayList<Integer> selectedFunds, int type,
                                                       ArrayList<Integer> selectedBenefits, OnSelectionListener listener) {
        Bundle bun = new Bundle();
        bun.putInt("planId", planId);
        bun.putInt("benefitCategoryIndex", type);
        bun.putIntegerArrayList("selectedVariants", selectedFunds);
        bun.putIntegerArrayList("selectedBenefits", selectedBenefits);

        PresentationPageFragment fragment = new PresentationPageFragment();
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned root
        // to the container itself.
        View v = inflater.inflate(R.layout.fragment_presentation_output_page_new, container, false);

        planTitle = (TextView) v.findViewById(R.id.tv_plan_title);
        topImage = (ImageView) v.findViewById(R.id.iv_top_image);

        tablePage1 = (LinearLayout) v.findViewById(R.id.layout_table_presentation_page1);

        categoryHeader1 = (TextView) v.findViewById(R.id.tv_benefit_category_table_header_presentation_page1);
        colHeader1 = (TextView) v.findViewById(R.id.tv_benefit_col_header_presentation_page1);
        variant1Name1 = (TextView) v.findViewById(R.id.tv_variant1_name_presentation_page1);
        disclaimer1 = (TextView) v.findViewById(R.id.tv_disclaimer_presentation_page1);
         disclaimer2 = (TextView) v.findViewById(R.id.tv_disclaimer_presentation_page2);

        logoPage1 = (ImageView) v.findViewById(R.id.logo_page_1);
        logoPage2 = (ImageView) v.findViewById(R.id.logo_page_2);

        lineOne = v.findViewById(R.id.line_one);

        tablePage2 = (LinearLayout) v.findViewById(R.id.layout_table_presentation_page2);

        categoryHeader2 = (TextView) v.findViewById(R.id.tv_benefit_category_table_header_presentation_page2);
        colHeader2 = (TextView) v.findViewById(R.id.tv_benefit_col_header_presentation_page2);
        variant1Name2 = (TextView) v.findViewById(R.id.tv_variant1_name_presentation_page2);

        lineTwo = v.findViewById(R.id.line_two);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because the loader's database helper is obtained from
        // getActivity().
        loadPresentation();
    }

    private void loadPresentation() {
        if (getArguments() != null) {
            
            // The loader and controller refer to each other: the controller gets this fragment as
            // its view, and setPresenter gives the loader the controller, so results can come back
            // to showPlanInfo.
            PlanInfoLoader loader = new PlanInfoLoader(PlanDatabaseHelper.getInstance(getActivity()));
            PlanInfoController controller = new PlanInfoController(this, loader);
            loader.setPresenter(controller);

            int planId = getArguments().getInt("planId");
            int fundId = getArguments().getInt("variantId");
            ArrayList<Integer> selectedFunds = getArguments().getIntegerArrayList("selectedVariants");
            int type = getArguments().getInt("benefitCategoryIndex");
            ArrayList<Integer> selectedBenefits = getArguments().getIntegerArrayList("selectedBenefits");

            Picasso.with(getContext()).load("null")
                    .placeholder(R.drawable.presentation_top)
                    .into(topImage);

            // A request needs a plan id of at least 1 and a non-null benefit list. One request is
            // made per index of selectedBenefits, so three entries call loadPlanInfo with 0, 1 and
            // 2, and each delivered plan adds to the page.
            if (planId >= 1 && selectedBenefits != null) {
                for (int i = 0; i < selectedBenefits.size(); i++) {
                    controller.loadPlanInfo(planId, selectedFunds, selectedBenefits, i);
                }
            }
        }
    }

    @Override
    public void showPlanInfo(Portfolio plan) {
        // The argument is stored before the null check, so a null delivery also clears the field.
        this.plan = plan;
        if (this.plan == null) {
            return;
        }
        Allocation calc = this.plan.getAllocations().get(0); // TODO: will fail if empty

        planTitle.setText(calc.getName());
        // Types 1 and 2 both fill page one. Type 1 replaces the category header, while type 2 adds
        // to it.
        if (this.plan.getType() == 1 || this.plan.getType() == 2) {

            if (this.plan.getType() == 1) {
                categoryHeader1.setText(this.plan.getCategoryName());
            } else if (this.plan.getType() == 2) {
                // An empty header takes the name as it is. Otherwise the name is joined on, so
                // "Outpatient" followed by a type 2 plan named "Dental" gives "Outpatient &
                // Dental".
                if (TextUtils.isEmpty(categoryHeader1.getText())) {
                    categoryHeader1.setText(this.plan.getCategoryName());
                } else {
                    categoryHeader1.setText(categoryHeader1.getText() + " & " + this.plan.getCategoryName());
                }
            }

            colHeader1.setText(plan.getColumnHeader());
            variant1Name1.setText(((Allocation) this.plan.getAllocations().get(0)).getName());
            disclaimer1.setText(this.plan.getDisclaimer());
            // Page one's logo, disclaimer, table and divider become visible only once a type 1 or
            // type 2 plan arrives.
            logoPage1.setVisibility(View.VISIBLE);
            disclaimer1.setVisibility(View.VISIBLE);
            tablePage1.setVisibility(View.VISIBLE);
            lineOne.setVisibility(View.VISIBLE);
        }

        // Type 3 fills page two. Any type outside 1 to 3 sets no headers, but its rows still fall
        // to page one in the loop below.
        if (this.plan.getType() == 3) {
            categoryHeader2.setText(this.plan.getCategoryName());
            colHeader2.setText(plan.getColumnHeader());
            variant1Name2.setText(((Allocation) this.plan.getAllocations().get(0)).getName());
            disclaimer2.setText(this.plan.getDisclaimer());
            disclaimer2.setVisibility(View.VISIBLE);
            tablePage2.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            logoPage2.setVisibility(View.VISIBLE);
        }

        // Each fund record adds one row. Only the last row of this plan gets a bottom border, so
        // with four records the border goes on index 3.
        for (int i = 0; i < this.plan.getFundRecords().size(); i++) {
            View v = createBenefitRow(this.plan.getFundRecords().get(i));
            if (i == this.plan.getFundRecords().size() - 1) {
               v.findViewById(R.id.bottomBorder).setVisibility(View.VISIBLE);
            }
            if (this.plan.getType() == 3) {
                tablePage2.addView(v);
            }else {
                tablePage1.addView(v);
            }
        }
    }

    private View createBenefitRow(Benefit fr) {
        // The row is inflated against tablePage1 only for layout parameters and is not attached,
        // so it can be added to either page. The second and third variant columns are hidden
        // because this page shows only the first allocation.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.table1_row_compare_fund, tablePage1, false);
        v.findViewById(R.id.tv_variant2_benefit_value).setVisibility(View.GONE);
        v.findViewById(R.id.tv_variant3_benefit_value).setVisibility(View.GONE);
        v.findViewById(R.id.tv_variant2_benefit_deductible).setVisibility(View.GONE);
        v.findViewById(R.id.tv_variant3_benefit_deductible).setVisibility(View.GONE);
        TextView tvBenefitName = (TextView) v.findViewById(R.id.tv_benefit_name);
        TextView tvBenefitDeductible = (TextView) v.findViewById(R.id.tv_benefit_deductible);
        TextView tvVariant1Value = (TextView) v.findViewById(R.id.tv_variant1_benefit_value);
        TextView tvVariant1Deductible = (TextView) v.findViewById(R.id.tv_variant1_benefit_deductible);

        tvBenefitName.setText(fr.getBenefitName());
        // Both the value and the deductible are looked up in the first allocation, matched by
        // benefit id.
        String value = findValue(plan.getAllocations().get(0), fr);
        tvVariant1Value.setText(value);
        String deductible = findDeductible(plan.getAllocations().get(0), fr);
        tvVariant1Deductible.setText(deductible);
        // The deductible label and cell are made visible only when the deductible is something
        // other than "NA", compared ignoring case. Otherwise they keep their layout visibility.
        if (!deductible.equalsIgnoreCase("NA")) {
            tvBenefitDeductible.setVisibility(View.VISIBLE);
            tvVariant1Deductible.setVisibility(View.VISIBLE);
        }

        // A benefit absent from the allocation yields "NA", so its name and value are hidden,
        // while the row view itself is still added.
        if (value.equalsIgnoreCase("NA")) {
            tvBenefitName.setVisibility(View.GONE);
            tvVariant1Value.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Scans the allocation's records in order and returns the value of the first one with a
     * matching benefit id, or "NA" when none matches or the list is empty.
     */
    private String findValue(Allocation allocation, Benefit benefit) {
        for (Benefit fr : allocation.getFundRecords()) {
            if (fr.getBenefitId() == benefit.getBenefitId()) {
                return fr.getBenefitValue();
            }
        }
        return "NA";
    }

    /**
     * Returns the deductible of the first record with a matching id, and "NA" when there is no
     * match. Any casing of "NA" in the record, such as "na", comes back as "NA".
     */
    private String findDeductible(Allocation allocation, Benefit benefit) {
        for (Benefit fr : allocation.getFundRecords()) {
            if (fr.getBenefitId() == benefit.getBenefitId()) {
                if (!fr.getDeductibleValue().equalsIgnoreCase("NA")) {
                    return fr.getDeductibleValue();
                } else {
                    return "NA";
                }
            }
        }
        return "NA";
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return getActivity() != null;
    }

}
