/*
 * Lists the travel quotation plans for one step of a quotation flow and lets the user pick a
 * variant of one plan. Each call to onEnter starts a background task that queries the plan
 * database twice and merges both results into one flat list, putting a header entry before each
 * section that has plans. An expandable list shows that list through PlanAdapter. Header entries
 * and plan entries share the SearchCriteria type: the adapter treats an entry whose page is 1 as a
 * plan, and the headers built here have page 0. Choosing a variant writes the matching fund into
 * the shared quotationData and then clicks the primary button to move on.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.dao.QuotationRepository;
import com.solvador.mfadvisor.model.Benefit;
import com.solvador.mfadvisor.model.QuotationPlan;
import com.solvador.mfadvisor.model.SearchCriteria;
import com.solvador.mfadvisor.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on quotationData, isValid, primaryButton and the visibility setters inherited from
 * QuotationStepFragment. onEnter must come after onCreateView, because the load result is drawn
 * into planListView.
 */
public class PlanListFragment extends QuotationStepFragment implements ExpandableListView.OnGroupClickListener {

    ExpandableListView planListView;
    /**
     * Database helper that buildPlans passes to QuotationRepository on the background thread.
     */
    private PlanDatabaseHelper quotationRepository;
    /**
     * Shown in place of the list when no plans are found; setEmptyState switches between the two.
     */
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quotation_screen_2, container, false);
        planListView = (ExpandableListView) rootView.findViewById(R.id.quotation_screen2_plan_listview);
        emptyView = rootView.findViewById(R.id.empty_view);
        // onGroupClick returns false, so the list still expands and collapses groups by itself.
        planListView.setOnGroupClickListener(this);
        // Must be set before loadPlans runs, because buildPlans reads this field.
        quotationRepository = PlanDatabaseHelper.getInstance(getActivity());
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews has an empty body, so this call has no effect.
        setupViews();
    }

    private void setupViews() {
    }

    /**
     * Rebuilds the list from the current quotationData on every call, so changes made in earlier
     * steps to destination, age or trip days show up here.
     */
    @Override
    public void onEnter() {
        int userTypeId = UserPrefs.getUserTypeId(getContext());
        // Product code 10002 goes unchanged to both queries, and the user type read from prefs is
        // passed along with it.
        loadPlans(10002, userTypeId);
    }

    @Override
    public void onLeave() {

    }

    /**
     * Runs both queries off the main thread in an AsyncTask, then hands the list to showPlans on
     * the main thread. The parameters are final so that the anonymous task can capture them.
     */
    private void loadPlans(final int productCode, final int userTypeId) {

        new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPostExecute(Object plans) {

                // When getActivity() returns null the result is dropped and isValid is left unchanged.
                if (getActivity() == null) {
                    return;
                }

                // The task's result type is Object, so the list is cast back here. buildPlans
                // returns an ArrayList in every branch and never returns null.
                showPlans((ArrayList<SearchCriteria>) plans);
                // Marks the step as valid once a result has been drawn, including the case where
                // it was empty and the empty view is showing.
                PlanListFragment.this.isValid = true;
            }

            @Override
            protected Object doInBackground(Void... params) {
                return buildPlans();
            }

            // Example: three single trip plans and no multi trip plans give [Single Trip header,
            // p1, p2, p3]. If neither query finds plans, the list ends up empty and showPlans
            // shows the empty view.
            public ArrayList<SearchCriteria> buildPlans() {

                ArrayList<SearchCriteria> plans = new ArrayList<>();

                // Section header for single trip plans, dropped when there are none
                SearchCriteria singleTrip = new SearchCriteria();
                singleTrip.setSort("Single Trip");
                singleTrip.setPage(0);
                // Inserting at index 0 of an empty list is the same as appending, so the header
                // ends up ahead of the plans added after it.
                plans.add(0, singleTrip);

                List allSingleTripPlans;
                // The two queries differ only in their third argument, which is 0 here and 1
                // below. The other filters come from quotationData.
                allSingleTripPlans = QuotationRepository.getQuotationPlans(quotationRepository, quotationData.getDestinationId(),
                        0, quotationData.getAge(), quotationData.getTripDays(), productCode, userTypeId);

                if (allSingleTripPlans.size() != 0) {
                    plans.addAll(allSingleTripPlans);
                } else {
                    // Nothing else has been added yet, so removing the header leaves the list
                    // empty at this point.
                    plans.remove(singleTrip);
                }

                // Section header for annual multi trip plans, dropped when there are none
                SearchCriteria multiTrip = new SearchCriteria();
                multiTrip.setSort("Annual Multi Trip");
                multiTrip.setPage(0);
                // getGroupView reads isExact, not the sort text, to label this header as "Annual
                // Multi Trip".
                multiTrip.setExact(true);

                // Appended after any single trip rows, so the multi trip section always comes
                // after the single trip section.
                plans.add(multiTrip);

                List allMultiTripPlans = QuotationRepository.getQuotationPlans(quotationRepository, quotationData.getDestinationId(),
                        1, quotationData.getAge(), quotationData.getTripDays(), productCode, userTypeId);

                if (allMultiTripPlans.size() != 0) {
                    plans.addAll(allMultiTripPlans);
                } else {
                    // Only the multi trip header is removed here; any single trip entries stay in
                    // the list.
                    plans.remove(multiTrip);
                }

                return plans;
            }

        }.execute();

    }

    /**
     * A null or empty list switches to the empty state. Otherwise a new adapter replaces any
     * earlier one, which also resets every group's selected variant to 0.
     */
    private void showPlans(ArrayList<SearchCriteria> plansList) {

        if (plansList == null || plansList.isEmpty()) {
            setEmptyState(true);
            return;
        }

        setEmptyState(false);
        PlanAdapter adapter = new PlanAdapter(getContext(), plansList);
        planListView.setAdapter(adapter);

    }

    private void setEmptyState(boolean noPlans) {

        // Exactly one of the list and the empty view is visible at any time.
        planListView.setVisibility(noPlans ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(noPlans ? View.VISIBLE : View.GONE);

    }

    /**
     * Each time this page becomes visible, both footer buttons are hidden, so choosing a plan goes
     * through the Select button inside each card.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            setPrimaryVisible(false);
            setSecondaryVisible(false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves the click to ExpandableListView's own handling. Headers have no
     * children, so clicking a header opens nothing under it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    /**
     * Every entry of the flat list is a group. An entry with page 1 gets one child, the expanded
     * detail panel, and every other entry gets none. selectedVariants runs parallel to plans and
     * is shared by the slider, the Select button and the benefits dialog.
     */
    public class PlanAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        /**
         * Holds a reference to the list built by buildPlans, not a copy of it.
         */
        ArrayList<SearchCriteria> plans;
        // Selected variant index for each group
        ArrayList<Integer> selectedVariants;
        /**
         * Used to inflate views, look up colors, convert dp values, show toasts and build the
         * dialog.
         */
        Context context;

        public PlanAdapter(Context context, ArrayList<SearchCriteria> plansList) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            plans = plansList;
            selectedVariants = new ArrayList<>();
            // Every group, headers included, starts at variant 0, so selectedVariants has the same
            // size as plans and can be indexed by group position.
            for (int i = 0; i < plans.size(); i++) {
                selectedVariants.add(i, 0);
            }
        }

        /**
         * Returns 0 when plans is null.
         */
        @Override
        public int getGroupCount() {
            if (plans != null) {
                return plans.size();
            }
            return 0;
        }

        /**
         * Only plan entries (page 1) expand, and each one has a single child; headers and null
         * entries have none.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (plans.get(groupPosition) != null && plans.get(groupPosition).getPage() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getPlan(groupPosition);
        }

        public SearchCriteria getPlan(int groupPosition) {
            if (plans.get(groupPosition) != null) {
                return plans.get(groupPosition);
            }

            return null;
        }

        /**
         * The child is the same SearchCriteria as its group. getChildView reads the plan through
         * getPlan rather than through this method.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (plans.get(groupPosition) != null && plans.get(groupPosition).getPage() == 1) {
                return plans.get(groupPosition);
            }
            return null;
        }

        /**
         * Always returns 0; because hasStableIds returns false, the list does not rely on these
         * ids.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Children cannot be selected as list items; the user acts through the slider and buttons
         * inside the child view.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        /**
         * Row views are reused, and the holder caches their view lookups. Visibility of the card
         * and the header is set on every bind, so a reused row can switch between a header and a
         * plan card.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = convertView;
            final GroupViewHolder holder;

            if (v == null) {
                v = inflater.inflate(R.layout.item_quotation_screen2_collapsed, parent, false);

                holder = new GroupViewHolder();
                holder.variantTv = (TextView) v.findViewById(R.id.collapsed_variant_tv);
                holder.headerView = (TextView) v.findViewById(R.id.header_view);
                holder.collapsedCard = (CardView) v.findViewById(R.id.collapsed_item_view);
                holder.expandedUpBtn = (ImageView) v.findViewById(R.id.expanded_up_btn);
                holder.planNameTv = (TextView) v.findViewById(R.id.item_screen2_plan_name);

                v.setTag(holder);
            } else {
                holder = (GroupViewHolder) v.getTag();
            }

            SearchCriteria criteria = getPlan(groupPosition);

            if (criteria != null) {
                // Plan row: the name comes from the keyword, and the number of funds is the number
                // of variants. Example: three funds show "3 variants" on a gray background, while
                // a single fund hides the label and uses white.
                if (criteria.getPage() == 1) {
                    holder.planNameTv.setText(criteria.getKeyword());

                    if (criteria.getFunds().size() == 1) {
                        holder.variantTv.setVisibility(View.GONE);
                        ((RelativeLayout) holder.expandedUpBtn.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        holder.variantTv.setVisibility(View.VISIBLE);
                        ((RelativeLayout) holder.expandedUpBtn.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.quotation_gray));
                        holder.variantTv.setText(String.valueOf(criteria.getFunds().size()) + " variants");
                    }

                    holder.collapsedCard.setVisibility(View.VISIBLE);
                    holder.headerView.setVisibility(View.GONE);
                } else {

                    // Header row: isExact picks the label, and only the multi trip header sets it
                    // to true.
                    holder.headerView.setText(criteria.isExact() ? "Annual Multi Trip" : "Single Trip");
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.collapsedCard.setVisibility(View.GONE);
                }

                // The cast requires the card's parent in the layout to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.collapsedCard.getLayoutParams();

                // Expanded: with no bottom margin the card sits flush against the child panel
                // below it, and the up arrow replaces the variant label on a white background.
                if (isExpanded) {
                    params.bottomMargin = 0;
                    holder.variantTv.setVisibility(View.GONE);
                    holder.expandedUpBtn.setVisibility(View.VISIBLE);
                    ((RelativeLayout) holder.expandedUpBtn.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    // Collapsed: 8dp of space below the card. The line below makes the variant
                    // label visible, so it is hidden again afterwards for plans with a single
                    // fund.
                    params.bottomMargin = AppUtils.dpToPx(context, 8);
                    holder.variantTv.setVisibility(View.VISIBLE);
                    holder.expandedUpBtn.setVisibility(View.GONE);

                    if (criteria.getPage() == 1) {
                        if (criteria.getFunds().size() == 1) {
                            holder.variantTv.setVisibility(View.GONE);
                            ((RelativeLayout) holder.expandedUpBtn.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            holder.variantTv.setVisibility(View.VISIBLE);
                            ((RelativeLayout) holder.expandedUpBtn.getParent()).setBackgroundColor(ContextCompat.getColor(context, R.color.quotation_gray));
                            holder.variantTv.setText(String.valueOf(criteria.getFunds().size()) + " variants");
                        }
                    }
                }

                holder.collapsedCard.setLayoutParams(params);

            }

            return v;
        }

        /**
         * Binds the expanded panel: a slider over the plan's tags, the premium and charges for the
         * selected fund, and the Select and benefits actions. Listeners are set again on every
         * bind with the current groupPosition and plan, so a reused child view acts on the group
         * it is now showing.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View v = convertView;

            final ChildViewHolder holder;

            if (v == null) {
                v = inflater.inflate(R.layout.item_quotation_screen2_expanded, parent, false);

                holder = new ChildViewHolder();
                holder.premiumTv = (TextView) v.findViewById(R.id.expanded_premium_tv);
                holder.commissionTv = (TextView) v.findViewById(R.id.expanded_commission_tv);
                holder.sliderName = (TextView) v.findViewById(R.id.expanded_slider_name);
                holder.sliderBar = (SeekBar) v.findViewById(R.id.expanded_plan_slider);
                holder.sliderTv1 = (TextView) v.findViewById(R.id.expanded_slider_tv_1);
                holder.sliderTv2 = (TextView) v.findViewById(R.id.expanded_slider_tv_2);
                holder.sliderTv3 = (TextView) v.findViewById(R.id.expanded_slider_tv_3);
                holder.sliderTv4 = (TextView) v.findViewById(R.id.expanded_slider_tv_4);
                holder.sliderLayout = (LinearLayout) v.findViewById(R.id.expanded_slider_layout);
                holder.medicalHeaderTv = (TextView) v.findViewById(R.id.expanded_medical_header_tv);
                holder.selectPlanBtn = (Button) v.findViewById(R.id.expanded_select_plan_btn);
                holder.itemView = (CardView) v.findViewById(R.id.expanded_item_view);
                holder.benefitsLayout = (LinearLayout) v.findViewById(R.id.expanded_benefits_layout);
                v.setTag(holder);
            } else {
                holder = (ChildViewHolder) v.getTag();
            }

            final SearchCriteria plan = getPlan(groupPosition);

            if (plan != null && plan.getPage() == 1) {

                holder.sliderName.setText(plan.getKeyword());
                int size = plan.getTags().size();
                // The slider's maximum is the tag count minus one, so slider positions line up
                // with tag indices and fund indices. Example: four tags give positions 0 to 3.
                holder.sliderBar.setMax(size - 1);
                holder.sliderTv1.setText(plan.getTags().get(0));

                holder.sliderLayout.setVisibility(View.VISIBLE);
                holder.medicalHeaderTv.setVisibility(View.VISIBLE);

                // Example with three tags: tv1 shows tag 0, tv2 shows tag 1, tv4 shows tag 2, and
                // tv3 is hidden. At most four tags get labels. With a single tag, the slider
                // section and the medical header are hidden.
                if (size > 3) {
                    holder.sliderTv2.setVisibility(View.VISIBLE);
                    holder.sliderTv3.setVisibility(View.VISIBLE);
                    holder.sliderTv2.setText(plan.getTags().get(1));
                    holder.sliderTv3.setText(plan.getTags().get(2));
                    holder.sliderTv4.setText(plan.getTags().get(3));
                } else if (size > 2) {
                    holder.sliderTv2.setVisibility(View.VISIBLE);
                    holder.sliderTv3.setVisibility(View.GONE);
                    holder.sliderTv2.setText(plan.getTags().get(1));
                    holder.sliderTv4.setText(plan.getTags().get(2));
                } else if (size > 1) {
                    holder.sliderTv2.setVisibility(View.GONE);
                    holder.sliderTv3.setVisibility(View.GONE);
                    holder.sliderTv4.setText(plan.getTags().get(1));
                } else {
                    holder.sliderLayout.setVisibility(View.GONE);
                    holder.medicalHeaderTv.setVisibility(View.GONE);
                }

                // The stored index is used only when it falls inside the plan's fund list.
                if (selectedVariants.get(groupPosition) < plan.getFunds().size()) {
                    QuotationPlan option = plan.getFunds().get(selectedVariants.get(groupPosition));
                    // The premium is cast to long before formatting, which drops any fraction; the
                    // charge is formatted as it is.
                    holder.premiumTv.setText("Assist Fees: " + Utility.formatCurrencyLong((long) option.getPremium()));
                    holder.commissionTv.setText("Marketing Support Charges: " + Utility.formatCurrency(option.getMarketingSupportCharge()));
                }

                // The listener is set before setProgress below, so a change of position on bind
                // also updates the texts. Only moves made by the user are stored, so the position
                // set in code does not overwrite selectedVariants.
                holder.sliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Slider positions beyond the fund list are ignored, so tags and funds are
                        // paired by index only up to the shorter of the two lists.
                        if (progress < plan.getFunds().size()) {
                            QuotationPlan option = plan.getFunds().get(progress);
                            holder.premiumTv.setText("Assist Fees: " + Utility.formatCurrencyLong((long) option.getPremium()));
                            holder.commissionTv.setText("Marketing Support Charges: " + Utility.formatCurrency(option.getMarketingSupportCharge()));

                            if (fromUser) {
                                selectedVariants.set(groupPosition, progress);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                });

                // Restores this group's stored variant whenever the child is bound again, for
                // example after the group is collapsed and expanded.
                holder.sliderBar.setProgress(selectedVariants.get(groupPosition));

                holder.selectPlanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen fund is stored in quotationData before the primary button's
                        // listener runs, so the next step can read it.
                        if (selectedVariants.get(groupPosition) < plan.getFunds().size()) {
                            quotationData.setSelectedPlan(plan.getFunds().get(selectedVariants.get(groupPosition)));
                            // Navigation goes through primaryButton even though setUserVisibleHint hides it.
                            // performClick still runs its click listener.
                            primaryButton.performClick();
                        } else {
                            // Shown when the stored index lies past the end of the fund list.
                            Toast.makeText(context, "An error occurred.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                holder.benefitsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the dialog for the variant currently stored for this group.
                        showBenefits(plan.getFunds().get(selectedVariants.get(groupPosition)));
                    }
                });

            }

            // Runs for every child, plan or not, so the panel always has 8dp of space below it.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.itemView.getLayoutParams();
            params.bottomMargin = AppUtils.dpToPx(context, 8);
            holder.itemView.setLayoutParams(params);

            return v;
        }

        /**
         * Builds a new Dialog on each call, fills it with one row per benefit of the given fund,
         * and closes it when the positive button is tapped.
         */
        private void showBenefits(QuotationPlan fund) {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_quotation_screen2);
            if (dialog.getWindow() != null) {
                // Full width with wrapping height, applied only when the dialog has a window.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            LinearLayout benefitParent = (LinearLayout) dialog.findViewById(R.id.benefit_parent);
            LayoutInflater dialogInflater = LayoutInflater.from(context);
            // Each benefit gets one row, with its name as the title and its value as the value.
            for (Benefit benefit : fund.getBenefits()) {

                // Passing the parent gives the row the right layout params without attaching it;
                // addView below does the attaching.
                View benefitView = dialogInflater.inflate(R.layout.item_dialog_quotation_screen2, benefitParent, false);
                ((TextView) benefitView.findViewById(R.id.benefit_title)).setText(benefit.getBenefitName());
                ((TextView) benefitView.findViewById(R.id.benefit_value)).setText(benefit.getBenefitValue());
                // The deductibles line appears only when the deductible is non-empty and not "NA"
                // in any letter case.
                if (!TextUtils.isEmpty(benefit.getDeductibleValue()) && !benefit.getDeductibleValue().equalsIgnoreCase("NA")) {
                    ((TextView) benefitView.findViewById(R.id.benefit_deductibles)).setText("(Deductibles: " + benefit.getDeductibleValue() + ")");
                    benefitView.findViewById(R.id.benefit_deductibles).setVisibility(View.VISIBLE);
                } else {
                    benefitView.findViewById(R.id.benefit_deductibles).setVisibility(View.GONE);
                }

                benefitParent.addView(benefitView);
            }
            ((ScrollView) benefitParent.getParent()).scrollTo(0, 0);

            // The dialog_positive_button listener dismisses the dialog.
            dialog.findViewById(R.id.dialog_positive_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Caches the header and collapsed-card views of one group row, stored as that row's tag.
         */
        class GroupViewHolder {
            TextView variantTv;
            TextView headerView;
            TextView planNameTv;
            CardView collapsedCard;
            ImageView expandedUpBtn;
        }

        /**
         * Caches the views of one expanded panel, stored as the child view's tag so reused views
         * skip the lookups.
         */
        class ChildViewHolder {
            TextView premiumTv;
            TextView commissionTv;
            TextView sliderName;
            SeekBar sliderBar;
            TextView sliderTv1;
            TextView sliderTv2;
            TextView sliderTv3;
            TextView sliderTv4;
            TextView medicalHeaderTv;
            Button selectPlanBtn;
            CardView itemView;
            LinearLayout sliderLayout;
            LinearLayout benefitsLayout;
        }
    }
}
