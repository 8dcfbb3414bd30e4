/*
 * Builds one page of a plan comparison table, with one row per plan holding and each variant's
 * benefit value and deductible in two or three variant columns. newInstance puts the plan id,
 * selected variants, selected benefit categories and category index into the arguments. Once the
 * activity exists, loadComparison connects a PlanInfoLoader and PlanInfoController to this
 * fragment and requests the plan. showPlanInfo, the PlanInfoView callback, stores the plan in
 * planData, which createBenefitRow and the info listener read. It then adds rows one by one,
 * measuring after each, until the table would overflow the screen. Finally it tells the page
 * listener whether every row fit or at which holding it stopped.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.model.Allocation;
import com.solvador.mfadvisor.model.Benefit;
import com.solvador.mfadvisor.model.Portfolio;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoController;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoLoader;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoView;
import com.solvador.mfadvisor.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CompareVariantsFragment extends BlankFragment implements PlanInfoView {

    /**
     * Pixels taken by content other than the table; showPlanInfo resets it to 220 dp before it
     * lays out any rows.
     */
    private int usedHeight = 0;
    /**
     * Pixels the page may fill: screen height minus 128 dp, set in loadComparison before the plan
     * is requested.
     */
    private int availableHeight = 0;
    private OnSelectionListener pageListener;

    /**
     * The four values go into the arguments Bundle, where loadComparison reads them back by the
     * same keys; the listener is assigned directly to the field.
     */
    public static CompareVariantsFragment newInstance(int planId, ArrayList<Integer> selectedVariants,
                                                      ArrayList<Integer> selectedBenefitCategories,
                                                      OnSelectionListener pageListener,
                                                      int benefitCategoryIndex) {
        Bundle planIdBundle = new Bundle();
        planIdBundle.putInt("planId", planId);
        planIdBundle.putIntegerArrayList("selectedVariants", selectedVariants);
        planIdBundle.putIntegerArrayList("selectedBenefitCategories", selectedBenefitCategories);
        planIdBundle.putInt("benefitCategoryIndex", benefitCategoryIndex);

        CompareVariantsFragment compareFragment = new CompareVariantsFragment();
        compareFragment.pageListener = pageListener;
        compareFragment.setArguments(planIdBundle);
        return compareFragment;
    }

    public CompareVariantsFragment() {
        // Required empty public constructor
    }

    private LinearLayout tableLayout;
    private TextView tableHeader;
    private TextView tableLabel1;
    private TextView variantName1;
    private TextView variantName2;
    private TextView variantName3;
    private TextView disclaimerText;
    private ImageView topImage;
    private TextView titleText;
    private Portfolio planData;
    /**
     * Shows a dialog titled with the plan name and a single OK button that dismisses it. It does
     * nothing until showPlanInfo has stored a plan. It casts the clicked view's tag to Integer, so
     * it must be attached only to views tagged with an Integer.
     */
    private View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (planData == null)
                return;
            Object o = v.getTag();
            int index = (Integer) o;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(planData.getName());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, because the fragment system
        // adds the returned view itself.
        View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_compare_variants_page1, container, false);
        topImage = (ImageView) view.findViewById(AppResourceIds.ViewIds.iv_top_image);
        titleText = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_plan_title);
        tableLayout = (LinearLayout) view.findViewById(AppResourceIds.ViewIds.layout_table);
        tableHeader = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_benefit_category_table_header);
        tableLabel1 = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_benefit_col_header);
        variantName1 = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_variant1_name);
        variantName2 = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_variant2_name);
        variantName3 = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_variant3_name);
        disclaimerText = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_disclaimer_page1);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing runs before loading so the view has its final size before any rows are added.
        Utility.resizeFragmentWithTab(getActivity(), getView());
        loadComparison();
    }

    private void loadComparison() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Computed here rather than in showPlanInfo so the limit is ready before any rows are
            // measured. For example, a 1920 px screen at density 3 gives 1920 − 384 = 1536 px.
            availableHeight = AppUtils.getScreenHeight(getActivity()) - AppUtils.dpToPx(getContext(), 128);

            int planId = bundle.getInt("planId");
            int selectedIndex = bundle.getInt("benefitCategoryIndex");
            ArrayList<Integer> selectedVariants = bundle.getIntegerArrayList("selectedVariants");
            ArrayList<Integer> selectedBenefitCategories = bundle.getIntegerArrayList("selectedBenefitCategories");
            // The loader needs the controller as its presenter and the controller needs the
            // loader, so setPresenter has to run before loadPlanInfo starts the request.
            PlanInfoLoader loader = new PlanInfoLoader(PlanDatabaseHelper.getInstance(getContext()));
            PlanInfoController controller = new PlanInfoController(this, loader);
            loader.setPresenter(controller);
            controller.loadPlanInfo(planId, selectedVariants, selectedBenefitCategories, selectedIndex);
        }
    }

    @Override
    public void showPlanInfo(Portfolio plan) {

        // Kept in a field because createBenefitRow and infoClickListener read planData rather than
        // the parameter.
        planData = plan;
        if (planData == null)
            return;

        // Only the placeholder drawable is requested explicitly for the top image.
        Picasso.with(getContext()).load("null")
                .placeholder(AppResourceIds.DrawableIds.comparison_top)
                .into(topImage);
        titleText.setText(planData.getName());

        // This resets the field, so every showPlan call starts usedHeight at 220 dp.
        usedHeight = AppUtils.dpToPx(getContext(), 220);

        tableHeader.setText(planData.getRiskLevel());
        tableLabel1.setText(plan.getCurrency());
        boolean doTheLoop = true;
        boolean tableBorder = false;
        View v = null;
        // An empty holdings list never enters the loop, so no border is shown and the page
        // listener is not called.
        for (int i = 0; i < planData.getHoldings().size(); i++) {
            Benefit benefit = planData.getHoldings().get(i);
            v = createBenefitRow(benefit);
            // A String tag per row lets the overflow branch find the row before the current one
            // with findViewWithTag.
            v.setTag("LAYOUT_VIEW_" + i);
            tableLayout.addView(v);
            // The table is re-measured at the exact screen width with unbounded height, so every
            // child's measured height reflects the rows added so far.
            measureHeight(tableLayout,
                    View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int tableHeight = totalHeight(tableLayout);
            // Drop the new row when the table no longer fits the available height
            if (usedHeight + tableHeight >
                    (availableHeight - tableLayout.getChildAt(tableLayout.getChildCount() - 2).getMeasuredHeight() * 2) - 100) {
                tableLayout.removeViewAt(tableLayout.getChildCount() - 1);
                doTheLoop = false;
                tableBorder = true;
            } else if (i == planData.getHoldings().size() - 1 &&
                    planData.getCount() == 2) {
                disclaimerText.setText(planData.getDescription());
                disclaimerText.setVisibility(View.VISIBLE);
                int discHeight = measureHeight(disclaimerText,
                        View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (usedHeight + discHeight +
                        tableHeight >= (availableHeight -
                        tableLayout.getChildAt(tableLayout.getChildCount() - 2).getMeasuredHeight() * 2) - 40) {
                    // Both the disclaimer and the last row are dropped together, so the row that
                    // no longer fits with the disclaimer is not shown.
                    disclaimerText.setVisibility(View.GONE);
                    tableLayout.removeViewAt(tableLayout.getChildCount() - 1);   // remove last row else it will be visible
                    doTheLoop = false;
                    tableBorder = true;
                }
            }
            // Reached either after the last holding or on the first overflow, and the method
            // returns right after, so the listener is called at most once per showPlanInfo.
            if (i == planData.getHoldings().size() - 1 || doTheLoop == false) {
                if (tableBorder == false) {
                    // Everything fit, so v, the last row added, gets the bottom border and the
                    // listener receives (null, 0).
                    v.findViewById(AppResourceIds.ViewIds.bottomBorder).setVisibility(View.VISIBLE);
                    pageListener.onItemSelected(null, 0);
                } else {
                    // Row i was removed, so the border goes on row i − 1, the last row still in
                    // the table. The listener receives the plan and i, the index of the first
                    // holding that was not shown. When i is 0 no row remains to border.
                    if (i != 0) {
                        View view = tableLayout.findViewWithTag("LAYOUT_VIEW_" + (i - 1));
                        view.findViewById(AppResourceIds.ViewIds.bottomBorder).setVisibility(View.VISIBLE);
                    }
                    pageListener.onItemSelected(planData, i);
                }

                return;
            }
        }
    }

    /**
     * Adds up only the children's measured heights, so the layout's own padding and the children's
     * margins are not included. The caller must measure the layout first.
     */
    private int totalHeight(LinearLayout layout) {
        int totalHeight = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            totalHeight = totalHeight + layout.getChildAt(i).getMeasuredHeight();
        }
        return totalHeight;
    }

    private int measureHeight(View view, int width, int height) {
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    /**
     * Reads allocations 0 and 1 without checking the size, so the plan needs at least two
     * allocations. It also reads planData, so showPlanInfo must have set it. The row is inflated
     * against tableLayout for its layout params but not attached, because showPlanInfo adds it.
     */
    private View createBenefitRow(Benefit benefit) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View tableRow = inflater.inflate(AppResourceIds.LayoutIds.table1_row_compare_fund,
                tableLayout, false);
        TextView benefitName = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_benefit_name);
        TextView benefitDeductible = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_benefit_deductible);
        TextView variant1Benefit = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_variant1_benefit_value);
        TextView variant1Deductible = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_variant1_benefit_deductible);
        TextView variant2Benefit = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_variant2_benefit_value);
        TextView variant2Deductible = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_variant2_benefit_deductible);
        TextView variant3Benefit = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_variant3_benefit_value);
        TextView variant3Deductible = (TextView) tableRow.findViewById(AppResourceIds.ViewIds.tv_variant3_benefit_deductible);

        benefitName.setText(benefit.getBenefitName());
        variant1Benefit.setText(findBenefitValue(planData.getAllocations().get(0), benefit));
        variant2Benefit.setText(findBenefitValue(planData.getAllocations().get(1), benefit));
        String val1 = findBenefitDeductible(planData.getAllocations().get(0), benefit);
        String val2 = findBenefitDeductible(planData.getAllocations().get(1), benefit);
        variant1Deductible.setText(val1);
        variant2Deductible.setText(val2);


        variantName1.setText(planData.getAllocations().get(0).getFundName());
        variantName2.setText(planData.getAllocations().get(1).getFundName());
        // The third variant column and its header appear only when a third allocation exists. Its
        // deductible cell is shown only when that deductible is not "NA".
        if (planData.getAllocations().size() > 2) {
            variant3Benefit.setText(findBenefitValue(planData.getAllocations().get(2), benefit));
            String val3 = findBenefitDeductible(planData.getAllocations().get(2), benefit);
            variant3Deductible.setText(val3);
            if (!val3.equalsIgnoreCase("NA")) {
                variant3Deductible.setVisibility(View.VISIBLE);
                benefitDeductible.setVisibility(View.VISIBLE);
            }
            variant3Benefit.setVisibility(View.VISIBLE);
            variantName3.setText(planData.getAllocations().get(2).getFundName());
            variantName3.setVisibility(View.VISIBLE);
        } else {
            variantName3.setVisibility(View.GONE);
        }
        // The deductible label and the first two deductible cells appear when either variant has a
        // real deductible. Example: val1 "500" and val2 "NA" shows them, while both "NA" leaves
        // them at the layout's default visibility.
        if (!val1.equalsIgnoreCase("NA") || !val2.equalsIgnoreCase("NA")) {
            benefitDeductible.setVisibility(View.VISIBLE);
            variant1Deductible.setVisibility(View.VISIBLE);
            variant2Deductible.setVisibility(View.VISIBLE);
        }

        return tableRow;
    }

    /**
     * Benefits are matched by benefit id. "NA" marks a benefit the variant does not have.
     */
    private String findBenefitValue(Allocation allocation, Benefit benefit) {
        List<Benefit> variantBenefits = allocation.getHoldings();
        // A linear scan that returns the first holding with the same id. A stored value of "NA"
        // therefore looks the same as a missing benefit.
        for (Benefit variantBenefit : variantBenefits) {
            if (variantBenefit.getBenefitId() == benefit.getBenefitId()) {
                return variantBenefit.getBenefitValue();
            }
        }
        return "NA";
    }

    /**
     * This returns "NA" both when the benefit is absent and when its deductible is "NA" in any case.
     * Callers therefore only check for "NA".
     */
    private String findBenefitDeductible(Allocation allocation, Benefit benefit) {
        List<Benefit> variantBenefits = allocation.getHoldings();
        for (Benefit variantBenefit : variantBenefits) {
            if (variantBenefit.getBenefitId() == benefit.getBenefitId()) {
                // The check ignores case, so a stored "na" comes back as "NA" while any other
                // value keeps its original case.
                if (!variantBenefit.getDeductibleValue().equalsIgnoreCase("NA")) {
                    return variantBenefit.getDeductibleValue();
                } else
                    return "NA";
            }
        }
        return "NA";
    }

    @Override
    public boolean isActive() {
        // getActivity() returns null once the fragment is detached, so this is false from then on.
        return getActivity() != null;
    }
}
