/*
 * Collects the choices for a plan presentation: one variant of the plan from a spinner and one or
 * more benefit categories from a list of check boxes, then hands them to
 * PresentationOutputFragment. onCreateView builds DetailPresenterImpl and DetailViewBridge and
 * links them both ways. It then asks for the plan title and variants, which arrive through
 * showTitle, showVariants or showError. The chosen variant id and the benefits list are fragment
 * state that the spinner and check-box listeners keep up to date. Pressing the button calls
 * presenter.onLoadComplete(), and the move to the output screen happens only when hideLoading is
 * called.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.dao.BenefitCategory;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.plan_info.comparison.DetailPresenterImpl;
import com.solvador.mfadvisor.plan_info.comparison.DetailViewBridge;
import com.solvador.mfadvisor.plan_info.comparison.PlanDetailContract;
import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class PresentationInputFragment extends Fragment
        implements View.OnClickListener, PlanDetailContract.DetailListView {

    private int planId;
    /**
     * Holds the DetailViewBridge, which is given both this fragment and model; see onCreateView
     * for how the two are wired.
     */
    private PlanDetailContract.DetailView presenter;
    private PlanDetailContract.DetailPresenter model;
    private TextView planNameView;
    private String presentationName;
    /**
     * Matched against SelectableItem.getCount() of the spinner entries; 0 means no variant has
     * been chosen yet.
     */
    private int selectedVariantId;
    private TextView emptyView;
    private View presentButton;
    /**
     * Benefit rows in category order: each item's count is a category id, and its selected flag
     * mirrors its check box.
     */
    ArrayList<SelectableItem> benefits;
    private LinearLayout benefitsContainer;
    private Spinner variantSpinner;

    /**
     * Only planId is stored, so onCreateView falls back to the plan's prime variant and the first
     * three benefit categories.
     */
    public static PresentationInputFragment newInstance(int planId) {
        Bundle args = new Bundle();
        args.putInt("planId", planId);
        PresentationInputFragment fragment = new PresentationInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PresentationInputFragment newInstanceWithTab(int planId, int tabPage) {
        Bundle args = new Bundle();
        args.putInt("planId", planId);
        args.putInt("tab_page", tabPage);
        PresentationInputFragment fragment = new PresentationInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used by the output screen's back button so that the earlier variant and benefit ids start
     * ticked again.
     */
    public static PresentationInputFragment newInstanceWithBenefits(int planId, int variantId, ArrayList<Integer> automaticallySelectedBenefits) {
        Bundle args = new Bundle();
        args.putInt("planId", planId);
        args.putInt("variantId", variantId);
        args.putIntegerArrayList("selectedBenefits", automaticallySelectedBenefits);
        PresentationInputFragment fragment = new PresentationInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_presentation_input, container, false);
        planNameView = rootView.findViewById(ViewIds.tv_plan_name);
        emptyView = rootView.findViewById(ViewIds.tv_empty);
        benefitsContainer = rootView.findViewById(ViewIds.layout_benefits_present_variant);
        presentButton = rootView.findViewById(ViewIds.btn_presentation);
        presentButton.setOnClickListener(this);
        planId = getArguments().getInt("planId");

        // getInt yields 0 when no variantId was passed, and 0 counts as no choice, so the prime
        // variant from PlanRepository is used instead.
        selectedVariantId = getArguments().getInt("variantId");
        if (selectedVariantId == 0) {
            selectedVariantId = PlanRepository.getPrimeVariant(planId, getContext());
        }

        // model is handed the bridge before showPlanId and showPlanVariants are sent, so that both
        // directions of the link exist when the requests start.
        model = new DetailPresenterImpl(PlanDatabaseHelper.getInstance(getActivity()), getActivity().getApplicationContext());
        presenter = new DetailViewBridge(this, model);
        model.setPresenter(presenter);
        presenter.showPlanId(planId);
        presenter.showPlanVariants(planId);
        variantSpinner = rootView.findViewById(ViewIds.spinner_variant_present_variant);
        // Push Benefits From Here
        populateBenefits();
        return rootView;
    }

    @Override
    public void showVariants(List<SelectableItem> variants) {
        // On null or empty input the method returns early, which leaves the spinner without an
        // adapter and selectedVariantId unchanged.
        if (variants == null || variants.size() == 0) {
            return;
        }
        SelectableItem item = null;
        // Finds the variant whose count equals the chosen id. For counts 11, 12 and 13 with
        // selectedVariantId 12, position 1 is selected; an id that is not in the list falls back
        // to position 0.
        if (selectedVariantId != 0) {
            for (SelectableItem variant : variants) {
                if (variant.getCount() == selectedVariantId) {
                    item = variant;
                    break;
                }
            }
        }
        BenefitSpinnerAdapter adapter = new BenefitSpinnerAdapter(getContext(), LayoutIds.item_premium_input_spinner, variants);
        variantSpinner.setAdapter(adapter);
        variantSpinner.setSelection(item == null ? 0 : ((BenefitSpinnerAdapter) variantSpinner.getAdapter()).benefits.indexOf(item));
        // The spinner reports its shown position once it is laid out, so selectedVariantId ends up
        // as that entry's count, which is the first variant when no match was found.
        variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SelectableItem selectedItem = (SelectableItem) variantSpinner.getAdapter().getItem(position);
                // A null item maps back to 0, the "no choice" value.
                selectedVariantId = selectedItem != null ? selectedItem.getCount() : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds one unselected item per category from BenefitCategory.getAll, putting the display
     * text in text and the category id in count, and setting index to 3.
     */
    private ArrayList<SelectableItem> loadBenefitItems() {
        ArrayList<BenefitCategory> categories = BenefitCategory.getAll(getContext());
        ArrayList<SelectableItem> result = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            SelectableItem item = new SelectableItem();
            item.setText(categories.get(i).getDisplayText());
            item.setCount(categories.get(i).getCategoryId());
            item.setIndex(3);
            item.setSelected(false);
            result.add(item);
        }

        return result;
    }

    /**
     * Rebuilds the check-box list from scratch; removeAllViews keeps a repeated call from stacking
     * duplicate rows.
     */
    private void populateBenefits() {
        benefits = loadBenefitItems();
        benefitsContainer.removeAllViews();
        ArrayList<Integer> autoBenefitList = getArguments().getIntegerArrayList("selectedBenefits");
        // With no ids passed in, the first three categories are ticked by default, so this path
        // relies on at least three categories existing.
        if (autoBenefitList == null) {
            autoBenefitList = new ArrayList<>();
            autoBenefitList.add(benefits.get(0).getCount());
            autoBenefitList.add(benefits.get(1).getCount());
            autoBenefitList.add(benefits.get(2).getCount());
        }
        // Marks each passed id on the first category with the same id, and ignores ids that match
        // no category. For ids 5 and 7 over categories 3, 5, 7 and 9, the second and third rows
        // start checked.
        for (int i = 0; i < autoBenefitList.size(); i++) {
            for (int j = 0; j < benefits.size(); j++) {
                if (autoBenefitList.get(i) == benefits.get(j).getCount()) {
                    benefits.get(j).setSelected(true);
                    break;
                }
            }
        }
        for (int i = 0; i < benefits.size(); i++) {
            // Reuses the spinner's item layout, and the check box in it is made visible explicitly
            // below.
            View view = LayoutInflater.from(getContext()).inflate(LayoutIds.item_premium_input_spinner, benefitsContainer, false);
            CheckBox checkBox = view.findViewById(ViewIds.checkbox);
            TextView textView = view.findViewById(ViewIds.tv_name);
            textView.setText(benefits.get(i).getText());
            // The anonymous listener needs an effectively final copy of i.
            final int index = i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    benefits.get(index).setSelected(isChecked);
                    presentButton.setEnabled(hasSelection());
                }
            });
            // The listener is attached before setChecked, so each pre-selected row runs it and
            // enables the button. An unticked row fires no change event, so if nothing starts
            // selected the button keeps the state set in its layout.
            checkBox.setChecked(benefits.get(i).isSelected());
            checkBox.setVisibility(View.VISIBLE);
            benefitsContainer.addView(view);
        }
    }

    /**
     * Ids are returned in category order, not in the order in which they were passed in.
     */
    public ArrayList<Integer> getSelectedBenefitIds() {
        ArrayList<Integer> selectedBenifits = new ArrayList();
        for (int i = 0; i < benefits.size(); i++) {
            if (benefits.get(i).isSelected()) {
                selectedBenifits.add(benefits.get(i).getCount());
            }
        }
        return selectedBenifits;
    }

    @Override
    public void showTitle(String title) {
        // Kept as the analytics label that hideLoading sends.
        presentationName = title;
        planNameView.setText(title);
    }

    @Override
    public void hideLoading() {
        // If showTitle has not run yet, presentationName is null and the label ends in "null".
        AnalyticsTracker.getInstance(getContext()).countUsage("Create Presentation: " + presentationName);
        ArrayList<Integer> selectedBenefits = getSelectedBenefitIds();
        // Replaces the whole presentation container and records a back-stack entry. On Back,
        // onCreateView runs again and restores the choices from the arguments rather than from the
        // last ticks.
        getFragmentManager().beginTransaction().replace(ViewIds.presentation_container_id, PresentationOutputFragment.newInstance(planId, selectedVariantId, selectedBenefits))
                .addToBackStack("PresentationInputFragment").commit();
    }

    @Override
    public void showError(String message) {
        // GONE removes the benefit list from the layout, while INVISIBLE keeps the button's space.
        benefitsContainer.setVisibility(View.GONE);
        presentButton.setVisibility(View.INVISIBLE);
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return getActivity() != null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_presentation) {
            // This does not navigate by itself; the switch to the output screen lives in
            // hideLoading.
            presenter.onLoadComplete();
        }
    }

    /**
     * Spinner adapter over the variant items: the list passed in backs both ArrayAdapter and the
     * private field, and every row is inflated fresh from the shared item layout.
     */
    public class BenefitSpinnerAdapter extends ArrayAdapter<Object> {

        private ArrayList<SelectableItem> benefits;
        private LayoutInflater inflater;

        public BenefitSpinnerAdapter(Context context, int resource,
                                     Object items) {
            // items must be an ArrayList of SelectableItem, because any other type fails these
            // casts.
            super(context, resource, (ArrayList) items);
            this.benefits = (ArrayList<SelectableItem>) items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (benefits != null) {
                return benefits.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (benefits != null) {
                return benefits.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the spinner listener reads the chosen item by its
            // position instead of by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent, true);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent, false);
        }

        /**
         * convertView is ignored and a new row is inflated on each call. With paddingRequired
         * true, used for the closed spinner, the left padding is 0dp; drop-down rows get 8dp; the
         * other three sides are 8dp in both cases.
         */
        private View buildItemView(int position, View convertView, ViewGroup parent, boolean paddingRequired) {
            convertView = inflater.inflate(LayoutIds.item_premium_input_spinner, parent, false);
            TextView tvText = convertView.findViewById(ViewIds.tv_name);
            tvText.setText(((SelectableItem) getItem(position)).getText());
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            tvText.setLayoutParams(params);
            tvText.setPadding(AppUtils.dpToPx(getContext(), paddingRequired ? 0 : 8), AppUtils.dpToPx(getContext(), 8),
                    AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 8));
            return convertView;
        }
    }

    /**
     * True once at least one benefit is ticked; it is recomputed from the whole list on every
     * check change.
     */
    private boolean hasSelection() {
        return getSelectedBenefitIds().size() >= 1;
    }
}
