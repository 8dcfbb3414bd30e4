/*
 * Shows one screen-sized page of a plan's benefit table, with up to three allocation columns, and
 * splits off the rows that do not fit. A first page is made by newInstance and loads the plan
 * through PlanInfoController. A continuation page gets the plan and a starting row from
 * newInstanceWithPlan and hands the plan to the controller. showPlanInfo adds rows one at a time
 * and measures after each. When a row, or the closing disclaimer, does not fit, it removes that
 * row and calls pageListener.onItemSelected(plan, i) so a later page can start at i. When the last
 * row fits, it calls onItemSelected(null, 0).
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.model.Allocation;
import com.solvador.mfadvisor.model.Benefit;
import com.solvador.mfadvisor.model.Portfolio;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoController;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoLoader;
import com.solvador.mfadvisor.plan_info.comparison.PlanInfoView;
import com.solvador.mfadvisor.util.Utility;

import java.util.ArrayList;

public class PresentationTableFragment extends BlankFragment implements PlanInfoView {

    private TextView categoryHeader;
    private TextView colHeader2;
    private TextView variant1Name;
    private TextView variant2Name;
    private TextView variant3Name;
    private TextView disclaimer;
    private LinearLayout table;
    /**
     * Set only by the factory methods and not kept in the bundle. showPlanInfo calls it once it
     * reaches the last row or fills the page.
     */
    private OnSelectionListener pageListener;
    /**
     * Reset to 48 dp on every showPlanInfo call and added to the measured row total in each fit
     * test.
     */
    private int accumulatedHeight = 0;
    /**
     * Set in loadPresentation before any rows are measured: the screen height minus 128 dp.
     */
    private int availableHeight = 0;
    /**
     * Preset by newInstanceWithPlan for continuation pages; otherwise assigned when showPlanInfo
     * receives a loaded plan.
     */
    private Portfolio plan;

    /**
     * Continuation page: the plan comes ready-made, rows start at rowIndex, and no
     * benefitCategoryIndex is stored, so loadPresentation hands that plan straight to the view.
     */
    public static PresentationTableFragment newInstanceWithPlan(int planId, ArrayList<Integer> selectedFunds, ArrayList<Integer> selectedBenefits, Object plan, int rowIndex, OnSelectionListener listener) {
        Bundle bun = new Bundle();
        bun.putInt("planId", planId);
        bun.putInt("startingRowIndex", rowIndex);
        bun.putIntegerArrayList("selectedVariants", selectedFunds);
        bun.putIntegerArrayList("selectedBenefits", selectedBenefits);

        PresentationTableFragment fragment = new PresentationTableFragment();
        // The cast requires a Portfolio; any other object throws ClassCastException here.
        fragment.plan = (Portfolio) plan;
        fragment.pageListener = listener;
        fragment.setArguments(bun);
        return fragment;
    }

    /**
     * Stores benefitCategoryIndex, which loadPresentation needs before it loads from the database.
     * No startingRowIndex is stored, so rows start at 0.
     */
    public static PresentationTableFragment newInstance(int planId, ArrayList<Integer> selectedFunds, ArrayList<Integer> selectedBenefits, int type, OnSelectionListener listener) {
        Bundle bun = new Bundle();
        bun.putInt("planId", planId);
        bun.putInt("benefitCategoryIndex", type);
        bun.putIntegerArrayList("selectedVariants", selectedFunds);
        bun.putIntegerArrayList("selectedBenefits", selectedBenefits);

        PresentationTableFragment fragment = new PresentationTableFragment();
        fragment.pageListener = listener;
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_table, container, false);

        table = (LinearLayout) v.findViewById(R.id.layout_table_presentation_page2);
        categoryHeader = (TextView) v.findViewById(R.id.tv_benefit_category_table_header_presentation_page2);
        colHeader2 = (TextView) v.findViewById(R.id.tv_benefit_col_header_presentation_page2);
        variant1Name = (TextView) v.findViewById(R.id.tv_variant1_name_presentation_page2);
        variant2Name = (TextView) v.findViewById(R.id.tv_variant2_name_presentation_page2);
        variant3Name = (TextView) v.findViewById(R.id.tv_variant3_name_presentation_page2);
        disclaimer = (TextView) v.findViewById(R.id.tv_disclaimer_presentation_page2);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utility.resizeFragmentWithTab(getActivity(), getView());
        loadPresentation();
    }

    private void loadPresentation() {
        if (getArguments() != null) {
            // If dpToPx(128) gives 384 px on a 1920 px screen, availableHeight is 1536 px.
            availableHeight = AppUtils.getScreenHeight(getActivity()) - AppUtils.dpToPx(getContext(), 64 + 64);

            // Wired the same way as the single-plan page: the controller gets this fragment as its
            // view, and the loader gets the controller as its presenter.
            PlanInfoLoader loader = new PlanInfoLoader(PlanDatabaseHelper.getInstance(getActivity()));
            PlanInfoController controller = new PlanInfoController(this, loader);
            loader.setPresenter(controller);

            int planId = getArguments().getInt("planId");
            int fundId = getArguments().getInt("variantId");
            // The default of -1 marks bundles from newInstanceWithPlan, which store no category
            // index.
            int benefitCategoryIndex = getArguments().getInt("benefitCategoryIndex", -1);
            ArrayList<Integer> selectedFunds = getArguments().getIntegerArrayList("selectedVariants");
            ArrayList<Integer> selectedBenefits = getArguments().getIntegerArrayList("selectedBenefits");


            // A fresh load needs a plan id of at least 1, no preset plan and a category index. A
            // preset plan is passed to the controller's loaded callback instead. With neither,
            // nothing is shown.
            if (planId >= 1 && plan == null && benefitCategoryIndex != -1) {
                controller.loadPlanInfo(planId, selectedFunds, selectedBenefits, benefitCategoryIndex);
            } else if (plan != null) {
                controller.onPlanInfoLoaded(plan);
            }

        }
    }


    @Override
    public void showPlanInfo(Portfolio plan) {
        this.plan = plan;
        // The arguments are required because startingRowIndex is read from them below.
        if (this.plan == null || getArguments() == null) {
            return;
        }

        categoryHeader.setText(this.plan.getCategoryName());
        colHeader2.setText(plan.getColumnHeader());
        variant1Name.setText(((Allocation) this.plan.getAllocations().get(0)).getName());

        // One allocation shows only the first column name, two add the second, and three or more
        // add the third. Allocations beyond the third get no column.
        if (this.plan.getAllocations().size() > 1) {
            variant2Name.setText(((Allocation) this.plan.getAllocations().get(1)).getName());
            variant2Name.setVisibility(View.VISIBLE);

            if (this.plan.getAllocations().size() > 2) {
                variant3Name.setVisibility(View.VISIBLE);
                variant3Name.setText(((Allocation) this.plan.getAllocations().get(2)).getName());

            } else {
                variant3Name.setVisibility(View.GONE);
            }
        } else {
            variant2Name.setVisibility(View.GONE);
            variant3Name.setVisibility(View.GONE);
        }

        // Reserves 48 dp of fixed space ahead of the rows.
        accumulatedHeight = AppUtils.dpToPx(getContext(), 48);

        boolean isFull = false;
        // Bundles from newInstance have no startingRowIndex, so a first page starts at row 0.
        int rowIndex = getArguments().getInt("startingRowIndex", 0);
        for (int i = rowIndex; i < this.plan.getFundRecords().size(); i++) {
            View v = createBenefitRow(this.plan.getFundRecords().get(i));
            // The tag lets the preceding row be found again by its index when it has to get the
            // bottom border.
            v.setTag("LAYOUT_VIEW_"+i);
            table.addView(v);
            // -1 is MATCH_PARENT, so the table is measured at exactly the screen width with
            // unconstrained height. This refreshes every child's measured height, including the
            // new row.
            measureView(table, -1, -2);
            // The total of all current children's measured heights, including the row just added.
            int height = measureChildrenHeight(table);
            // rows that no longer fit on this page are handed to the listener for the next page
            boolean isAllowed = (accumulatedHeight + height) <= (availableHeight - (2 * table.getChildAt(table.getChildCount() - 2).getMeasuredHeight()));
            if (isAllowed) {
                // Only a type 2 plan shows the disclaimer, and only after its last row fits.
                if (i == this.plan.getFundRecords().size() - 1 && plan.getType() == 2) {
                    disclaimer.setText(this.plan.getDisclaimer());
                    disclaimer.setVisibility(View.VISIBLE);
                    int measureHeight = measureView(disclaimer, -1, -2);
                    // The disclaimer test is stricter than the row test: it has an extra 40 px
                    // margin and uses >=. If the test fails, the last row is removed as well, so
                    // the row and the disclaimer both move to the next page.
                    if ((accumulatedHeight + measureHeight + height) >= (availableHeight - (2 * table.getChildAt(table.getChildCount() - 2).getMeasuredHeight())-40)) {
                        disclaimer.setVisibility(View.GONE);
                        table.removeViewAt(table.getChildCount() - 1);
                        isAllowed = false;
                        isFull = true;
                    }

                }
            } else {
                // The row that overflowed is taken back out, and the loop ends below by handing
                // off index i.
                table.removeViewAt(table.getChildCount() - 1);
                isAllowed = false;
                isFull = true;
            }

            if (i == this.plan.getFundRecords().size() - 1 || isFull) {
                if (!isAllowed) {
                    // When the overflow is not on this page's first row, the row before it (tag
                    // i-1) is now last on the page and gets the border. If i equals rowIndex, no
                    // row from this call stays and no border is drawn.
                    if (i != rowIndex) {
                        View layout = table.findViewWithTag("LAYOUT_VIEW_"+(i-1));
                        layout.findViewById(R.id.bottomBorder).setVisibility(View.VISIBLE);
                    }
                    // Passes the plan and the index of the removed row, so the next page re-adds
                    // it as its startingRowIndex. Returning stops any further rows.
                    pageListener.onItemSelected(plan, i);
                    return;
                } else {
                    // All remaining rows fit. The null plan with index 0 signals that no further
                    // page is needed, and the final row gets its border.
                    pageListener.onItemSelected(null, 0);
                    v.findViewById(R.id.bottomBorder).setVisibility(View.VISIBLE);
                }
            }

        }

    }

    private View createBenefitRow(Benefit fr) {
        // Inflated against table for layout parameters only. The view is attached by showPlanInfo
        // after it is built.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.table1_row_compare_fund, table, false);

        TextView tvBenefitName = (TextView) v.findViewById(R.id.tv_benefit_name);
        TextView tvBenefitDeductible = (TextView) v.findViewById(R.id.tv_benefit_deductible);
        TextView tvVariant1Value = (TextView) v.findViewById(R.id.tv_variant1_benefit_value);
        TextView tvVariant1Deductible = (TextView) v.findViewById(R.id.tv_variant1_benefit_deductible);

        TextView tvVariant2Value = (TextView) v.findViewById(R.id.tv_variant2_benefit_value);
        TextView tvVariant2Deductible = (TextView) v.findViewById(R.id.tv_variant2_benefit_deductible);

        TextView tvVariant3Value = (TextView) v.findViewById(R.id.tv_variant3_benefit_value);
        TextView tvVariant3Deductible = (TextView) v.findViewById(R.id.tv_variant3_benefit_deductible);


        tvBenefitName.setText(fr.getBenefitName());
        tvVariant1Value.setText(findValue(plan.getAllocations().get(0), fr));
        String deductible1 = findDeductible(plan.getAllocations().get(0), fr);
        tvVariant1Deductible.setText(deductible1);
        // These stay null when the second or third allocation is missing, which the visibility
        // test below checks for.
        String deductible2 = null;
        String deductible3 = null;
        if (plan.getAllocations().size() > 1) {
            tvVariant2Value.setText(findValue(plan.getAllocations().get(1), fr));
            deductible2 = findDeductible(plan.getAllocations().get(1), fr);
            tvVariant2Deductible.setText(deductible2);
            tvVariant2Value.setVisibility(View.VISIBLE);

            if (plan.getAllocations().size() > 2) {
                tvVariant3Value.setText(findValue(plan.getAllocations().get(2), fr));
                deductible3 = findDeductible(plan.getAllocations().get(2), fr);
                tvVariant3Deductible.setText(deductible3);
                tvVariant3Value.setVisibility(View.VISIBLE);
            } else {
                tvVariant3Value.setVisibility(View.GONE);
                tvVariant3Deductible.setVisibility(View.GONE);
            }
        } else {
            tvVariant2Value.setVisibility(View.GONE);
            tvVariant2Deductible.setVisibility(View.GONE);

            tvVariant3Value.setVisibility(View.GONE);
            tvVariant3Deductible.setVisibility(View.GONE);
        }

        // If any present allocation has a deductible other than "NA", the deductible cells of
        // every present allocation are shown. With "NA" and "500", both cells appear; with every
        // deductible "NA", the layout defaults stay.
        if (!deductible1.equalsIgnoreCase("NA") || (plan.getAllocations().size() > 1 && deductible2 != null && !deductible2.equalsIgnoreCase("NA")) || (plan.getAllocations().size() > 2 && deductible3 != null && !deductible3.equalsIgnoreCase("NA"))) {
            tvBenefitDeductible.setVisibility(View.VISIBLE);
            tvVariant1Deductible.setVisibility(View.VISIBLE);
            if(plan.getAllocations().size() > 1) {
                tvVariant2Deductible.setVisibility(View.VISIBLE);
                if (plan.getAllocations().size() > 2) {
                    tvVariant3Deductible.setVisibility(View.VISIBLE);
                }
            } else {
                tvVariant2Deductible.setVisibility(View.GONE);
                tvVariant3Deductible.setVisibility(View.GONE);
            }

        }

        return v;
    }

    /**
     * Returns the value of the first record whose benefit id matches, or "NA" when nothing
     * matches.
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
     * Returns the matching record's deductible, with any casing of "NA" returned as "NA", and "NA"
     * when no record matches.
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
        // Reports true only while getActivity() is non-null.
        return getActivity() != null;
    }


    /**
     * Adds up getMeasuredHeight of each child, so it only reflects a preceding measure call. An
     * empty layout gives 0.
     */
    private int measureChildrenHeight(LinearLayout layout) {
        int height = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            height = height + v.getMeasuredHeight();
        }
        return height;
    }

    private int measureView(View v, int width, int height) {
        // A width of MATCH_PARENT is measured exactly at the display width in pixels; any other
        // width is unconstrained. Height is always unconstrained, so the view reports its full
        // natural height.
        int widthSpec = width == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        return v.getMeasuredHeight();
    }
}
