/*
 * Lets the user pick up to three plan variants from three linked spinners and tick benefit
 * categories, then opens PlanInfoFragment in the comparisons container with those choices.
 * onCreateView wires a ComparePresenterImpl and a CompareViewBridge to this fragment, which acts
 * as their CompareListView, and requests the plan id and variants. The results arrive through the
 * showTitle, showVariants, showError and hideLoading callbacks. Each spinner change drops the
 * chosen variants from the other two spinners' lists, and every spinner or checkbox change
 * recomputes whether the compare button is enabled. Earlier selections can be passed back in
 * through the arguments, so a returning user sees the same picks.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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
import com.solvador.mfadvisor.AppResourceIds.ColorIds;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.dao.BenefitCategory;
import com.solvador.mfadvisor.plan_info.comparison.ComparePresenterImpl;
import com.solvador.mfadvisor.plan_info.comparison.CompareViewBridge;
import com.solvador.mfadvisor.plan_info.comparison.PlanCompareContract.CompareListView;
import com.solvador.mfadvisor.plan_info.comparison.PlanCompareContract.ComparePresenter;
import com.solvador.mfadvisor.plan_info.comparison.PlanCompareContract.CompareView;
import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComparisonInputFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, CompareListView {
    /**
     * Holds one checkbox row per benefit category; renderBenefitCheckboxes clears and refills it
     * and showError hides it.
     */
    private LinearLayout variantsContainer;
    /**
     * Benefit categories shown as checkboxes: getCount holds the category id and isSelected the
     * tick state, which the checkbox listeners keep in step.
     */
    ArrayList<SelectableItem> variants;
    private TextView planNameView;
    private Spinner variant1Spinner;
    private Spinner variant2Spinner;
    private Spinner variant3Spinner;
    private View compareButton;
    /**
     * Holds the CompareViewBridge; the initial requests and button clicks go through it.
     */
    private CompareView presenter;
    private TextView emptyText;
    private int planId;
    private String planName;
    /**
     * The ComparePresenterImpl built over the plan database, which is handed the bridge through
     * setPresenter.
     */
    private ComparePresenter interactor;
    /**
     * Full variant list from the last non-empty showVariants call; updateSpinnerOptions filters
     * from it, and it is set before any spinner has an adapter that could report a selection.
     */
    private ArrayList<SelectableItem> allVariants;

    /**
     * With no saved selections, showVariants leaves all spinners on their placeholder and
     * renderBenefitCheckboxes ticks the first three categories.
     */
    public static ComparisonInputFragment newInstance(int planId) {
        Bundle arguments = new Bundle();
        arguments.putInt("planId", planId);
        ComparisonInputFragment fragment = new ComparisonInputFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * selectedVariants must hold three ids in spinner order, with 0 for an empty spinner, as
     * getSelectedVariantIds produces; selectedBenefitCategories holds the ticked category ids.
     */
    public static ComparisonInputFragment newInstance(int planId, ArrayList<Integer> selectedVariants,
                    ArrayList<Integer> selectedBenefitCategories) {
        Bundle arguments = new Bundle();
        arguments.putInt("planId", planId);
        arguments.putIntegerArrayList("selectedVariants", selectedVariants);
        arguments.putIntegerArrayList("selectedBenefitCategories", selectedBenefitCategories);
        ComparisonInputFragment fragment = new ComparisonInputFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_comparison_input, container, false);
        variantsContainer = (LinearLayout) view.findViewById(ViewIds.layout_benefits_compare_variants);
        planNameView = (TextView) view.findViewById(ViewIds.tv_plan_name);
        emptyText = (TextView) view.findViewById(ViewIds.tv_empty);
        variant1Spinner = (Spinner) view.findViewById(ViewIds.spinner_variant1_compare_variants);
        variant1Spinner.setOnItemSelectedListener(this);
        variant2Spinner = (Spinner) view.findViewById(ViewIds.spinner_variant2_compare_variants);
        variant2Spinner.setOnItemSelectedListener(this);
        variant3Spinner = (Spinner) view.findViewById(ViewIds.spinner_variant3_compare_variants);
        variant3Spinner.setOnItemSelectedListener(this);
        compareButton = view.findViewById(ViewIds.btn_compare_variants);
        compareButton.setOnClickListener(this);
        // A missing planId argument reads as 0.
        planId = getArguments().getInt("planId");
        interactor = new ComparePresenterImpl(PlanDatabaseHelper.getInstance(getActivity()),
                        getActivity().getApplicationContext());
        presenter = new CompareViewBridge(this, interactor);
        // The interactor gets the bridge before the requests below run, so the wiring is complete
        // in both directions when the first request is made.
        interactor.setPresenter(presenter);
        presenter.showPlanId(planId);
        presenter.showPlanVariants(planId);
        // Built last because the checkbox listeners read compareButton and the spinners; a spinner
        // without an adapter reports no selection, so the button stays disabled at this point.
        renderBenefitCheckboxes();
        return view;
    }

    @Override
    public void showTitle(String name) {
        // Kept for the analytics label built in hideLoading.
        planName = name;
        planNameView.setText(name);
    }

    @Override
    public void showVariants(List<SelectableItem> variants) {
        // Null or empty input leaves the spinners without adapters, so they stay empty and
        // canCompare stays false.
        if ((variants == null) || (variants.size() == 0)) {
            return;
        }
        // All three adapters start on this same list object; updateSpinnerOptions later gives the
        // other spinners their own filtered lists.
        allVariants = ((ArrayList) variants);
        VariantSpinnerAdapter variant1Adapter = new VariantSpinnerAdapter(getContext(),
                        LayoutIds.item_premium_input_spinner, variants, 1);
        variant1Spinner.setAdapter(variant1Adapter);
        VariantSpinnerAdapter variant2Adapter = new VariantSpinnerAdapter(getContext(),
                        LayoutIds.item_premium_input_spinner, variants, 2);
        variant2Spinner.setAdapter(variant2Adapter);
        VariantSpinnerAdapter variant3Adapter = new VariantSpinnerAdapter(getContext(),
                        LayoutIds.item_premium_input_spinner, variants, 3);
        variant3Spinner.setAdapter(variant3Adapter);
        ArrayList<Integer> selectedVariants = getArguments().getIntegerArrayList("selectedVariants");
        if (selectedVariants != null) {
            // Expects at least three entries; an id of 0 means that spinner was on its
            // placeholder.
            int selectedId1 = ((Integer) selectedVariants.get(0)).intValue();
            int selectedId2 = ((Integer) selectedVariants.get(1)).intValue();
            int selectedId3 = ((Integer) selectedVariants.get(2)).intValue();
            if (selectedId1 != 0) {
                // Matches by id (getCount) and selects index + 1 because adapter position 0 is the
                // placeholder; for example, the id at list index 2 is selected at position 3. An
                // id no longer in the list leaves the spinner unchanged.
                for (SelectableItem item : ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants) {
                    if (item.getCount() == selectedId1) {
                        variant1Spinner.setSelection(
                                        ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants.indexOf(item) + 1);
                        break;
                    }
                }
            } else {
                variant1Spinner.setSelection(0);
            }
            if (selectedId2 != 0) {
                for (SelectableItem item : ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants) {
                    if (item.getCount() == selectedId2) {
                        variant2Spinner.setSelection(
                                        ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants.indexOf(item) + 1);
                        break;
                    }
                }
            } else {
                variant2Spinner.setSelection(0);
            }
            if (selectedId3 != 0) {
                for (SelectableItem item : ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants) {
                    if (item.getCount() == selectedId3) {
                        variant3Spinner.setSelection(
                                        ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants.indexOf(item) + 1);
                        break;
                    }
                }
            } else {
                variant3Spinner.setSelection(0);
            }
            // Recomputed here because restored selections may already satisfy canCompare.
            compareButton.setEnabled(canCompare());
        }
    }

    /**
     * Turns every benefit category into an unticked SelectableItem whose text is the display text
     * and whose getCount holds the category id.
     */
    private ArrayList<SelectableItem> buildVariantList() {
        ArrayList<BenefitCategory> categories = BenefitCategory.getAll(getContext());
        ArrayList<SelectableItem> result = new ArrayList();
        for (int i = 0; i < categories.size(); i++) {
            SelectableItem item = new SelectableItem();
            item.setText(((BenefitCategory) categories.get(i)).getDisplayText());
            item.setCount(((BenefitCategory) categories.get(i)).getCategoryId());
            item.setIndex(3);
            item.setSelected(false);
            result.add(item);
        }
        return result;
    }

    private void renderBenefitCheckboxes() {
        // Rebuilt on every call, so tick states come only from the arguments or the defaults
        // below.
        variants = buildVariantList();
        variantsContainer.removeAllViews();
        ArrayList<Integer> selectedIds = getArguments().getIntegerArrayList("selectedBenefitCategories");
        // Without saved ids, the first three categories are ticked; this needs at least three
        // categories, or get(1) or get(2) throws.
        if (selectedIds == null) {
            selectedIds = new ArrayList();
            selectedIds.add(Integer.valueOf(((SelectableItem) variants.get(0)).getCount()));
            selectedIds.add(Integer.valueOf(((SelectableItem) variants.get(1)).getCount()));
            selectedIds.add(Integer.valueOf(((SelectableItem) variants.get(2)).getCount()));
        }
        // Ids that match no category are ignored, and the break stops at the first match.
        for (int i = 0; i < selectedIds.size(); i++) {
            for (int j = 0; j < variants.size(); j++) {
                if (((Integer) selectedIds.get(i)).intValue() == ((SelectableItem) variants.get(j)).getCount()) {
                    ((SelectableItem) variants.get(j)).setSelected(true);
                    break;
                }
            }
        }
        for (int i = 0; i < variants.size(); i++) {
            // Reuses the spinner item layout, whose checkbox is made visible below.
            View itemView = LayoutInflater.from(getContext()).inflate(LayoutIds.item_premium_input_spinner,
                            variantsContainer, false);
            CheckBox checkBox = (CheckBox) itemView.findViewById(ViewIds.checkbox);
            TextView tv = (TextView) itemView.findViewById(ViewIds.tv_name);
            tv.setText(((SelectableItem) variants.get(i)).getText());
            // Copied to a local so the listener captures this row's position.
            int index = i;
            // The listener is set before setChecked, so applying the initial state also runs it
            // and refreshes the compare button.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    variants.get(index).setSelected(isChecked);
                    compareButton.setEnabled(canCompare());
                }
            });
            checkBox.setChecked(((SelectableItem) variants.get(i)).isSelected());
            checkBox.setVisibility(View.VISIBLE);
            variantsContainer.addView(itemView);
        }
    }

    /**
     * Returns the ticked category ids in category order; an empty list keeps canCompare false.
     */
    public ArrayList<Integer> getCheckedBenefitCategoryIds() {
        ArrayList<Integer> selectedIds = new ArrayList();
        for (int i = 0; i < variants.size(); i++) {
            if (((SelectableItem) variants.get(i)).isSelected()) {
                selectedIds.add(Integer.valueOf(((SelectableItem) variants.get(i)).getCount()));
            }
        }
        return selectedIds;
    }

    /**
     * Always returns three ids in spinner order, with 0 where a spinner shows its placeholder or
     * has no adapter, since the adapter's getItem returns null for position 0.
     */
    private ArrayList<Integer> getSelectedVariantIds() {
        ArrayList<Integer> selectedIds = new ArrayList();
        if (variant1Spinner.getSelectedItem() != null) {
            selectedIds.add(0, Integer.valueOf(((SelectableItem) variant1Spinner.getSelectedItem()).getCount()));
        } else {
            selectedIds.add(0, Integer.valueOf(0));
        }
        if (variant2Spinner.getSelectedItem() != null) {
            selectedIds.add(1, Integer.valueOf(((SelectableItem) variant2Spinner.getSelectedItem()).getCount()));
        } else {
            selectedIds.add(1, Integer.valueOf(0));
        }
        if (variant3Spinner.getSelectedItem() != null) {
            selectedIds.add(2, Integer.valueOf(((SelectableItem) variant3Spinner.getSelectedItem()).getCount()));
        } else {
            selectedIds.add(2, Integer.valueOf(0));
        }
        return selectedIds;
    }

    @Override
    public void hideLoading() {
        // Guards against launching with fewer than two variants or no ticked category.
        if (!canCompare()) {
            return;
        }
        // planName comes from showTitle; if that has not run, the label ends in null.
        AnalyticsTracker.getInstance(getContext()).countUsage("Compare Variants: " + planName);
        ArrayList<Integer> selectedVariants = getSelectedVariantIds();
        ArrayList<Integer> selectedBenefitCategories = getCheckedBenefitCategoryIds();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Passes the current picks so that PlanInfoFragment receives the same three-slot variant
        // list and category ids that newInstance restores from.
        Fragment fragment = PlanInfoFragment.newInstance(planId, selectedVariants, selectedBenefitCategories);
        // Replaces this fragment inside the comparisons container, the id that TabBaseFragment
        // gives the root of that tab; this transaction is not added to the back stack.
        transaction.replace(ViewIds.comparisons_container_id, fragment);
        transaction.commit();
    }

    @Override
    public void showError(String errorMessage) {
        variantsContainer.setVisibility(View.GONE);
        emptyText.setText(errorMessage);
        emptyText.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        compareButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return getActivity() != null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_compare_variants) {
            // The click is routed through the bridge; the navigation itself is in hideLoading.
            presenter.onLoadComplete();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Gathers the current picks of all three spinners, not only the one that fired, so the
        // filtering removes every chosen variant; placeholders give null and are skipped.
        ArrayList<SelectableItem> selectedVariants = new ArrayList();
        if (variant1Spinner.getSelectedItem() != null) {
            selectedVariants.add((SelectableItem) variant1Spinner.getSelectedItem());
        }
        if (variant2Spinner.getSelectedItem() != null) {
            selectedVariants.add((SelectableItem) variant2Spinner.getSelectedItem());
        }
        if (variant3Spinner.getSelectedItem() != null) {
            selectedVariants.add((SelectableItem) variant3Spinner.getSelectedItem());
        }
        int spinnerNumber = getSpinnerNumber(adapterView);
        updateSpinnerOptions(selectedVariants, spinnerNumber);
        compareButton.setEnabled(canCompare());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Returns -1 for any other view, which makes updateSpinnerOptions do nothing.
     */
    private int getSpinnerNumber(View v) {
        if (v.getId() == ViewIds.spinner_variant1_compare_variants) {
            return 1;
        }
        if (v.getId() == ViewIds.spinner_variant2_compare_variants) {
            return 2;
        }
        if (v.getId() == ViewIds.spinner_variant3_compare_variants) {
            return 3;
        }
        return -1;
    }

    /**
     * True when at least two spinners hold an id of 1 or more and at least one category is ticked;
     * for example, ids [5, 0, 7] with one ticked category give count 2 and true, while [5, 0, 0]
     * gives false whatever is ticked.
     */
    private boolean canCompare() {
        ArrayList<Integer> selectedVariants = getSelectedVariantIds();
        ArrayList<Integer> selectedBenefitCategories = getCheckedBenefitCategoryIds();
        int count = 0;
        for (Integer i : selectedVariants) {
            if (i.intValue() >= 1) {
                count++;
            }
        }
        if ((count >= 2) && (selectedBenefitCategories.size() >= 1)) {
            return true;
        }
        return false;
    }

    // Restricts the other two spinners to the variants not chosen anywhere, keeping their own current choice.
    private void updateSpinnerOptions(ArrayList<SelectableItem> selectedVariants, int triggerSpinnerNumber) {
        // Returns when every spinner is on its placeholder, which leaves the other lists as they
        // were.
        if ((selectedVariants == null) || (selectedVariants.size() == 0) || (triggerSpinnerNumber == -1)) {
            return;
        }
        // Two separate lists because each receiving spinner has its own current choice prepended;
        // one shared list would end up holding both choices.
        ArrayList<SelectableItem> otherVariants1 = new ArrayList();
        ArrayList<SelectableItem> otherVariants2 = new ArrayList();
        Iterator variantIterator = allVariants.iterator();
        while (variantIterator.hasNext()) {
            SelectableItem v1 = (SelectableItem) variantIterator.next();
            boolean include = true;
            for (Iterator selectedIterator = selectedVariants.iterator(); selectedIterator.hasNext(); ) {
                SelectableItem v2 = (SelectableItem) selectedIterator.next();
                // Compared by id, so a variant chosen in any spinner is excluded even when the two
                // objects differ.
                if (v1.getCount() == v2.getCount()) {
                    include = false;
                }
            }
            if (include) {
                otherVariants1.add(v1);
                otherVariants2.add(v1);
            }
        }
        // The spinner that fired keeps its own list, and only the other two are rebuilt. Example:
        // with variants A, B, C, D, A in spinner 1, B in spinner 2 and spinner 3 empty, a change
        // on spinner 1 gives spinner 2 the list B, C, D selected at position 1, and spinner 3 the
        // list C, D on its placeholder.
        if (triggerSpinnerNumber == 1) {
            // Read before the list is swapped, because getSelectedItem goes through the adapter's
            // current list.
            SelectableItem selectedOption = (SelectableItem) variant2Spinner.getSelectedItem();
            ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants = otherVariants1;
            // The current choice goes back at the front so it stays selectable; indexOf then gives
            // 0, so the selection is position 1.
            if (selectedOption != null) {
                ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants.add(0, selectedOption);
            }
            ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).notifyDataSetChanged();
            if (selectedOption != null) {
                variant2Spinner.setSelection(
                                ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants.indexOf(selectedOption) + 1);
            } else {
                variant2Spinner.setSelection(0);
            }
            selectedOption = (SelectableItem) variant3Spinner.getSelectedItem();
            ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants = otherVariants2;
            if (selectedOption != null) {
                ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants.add(0, selectedOption);
            }
            ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).notifyDataSetChanged();
            if (selectedOption != null) {
                variant3Spinner.setSelection(
                                ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants.indexOf(selectedOption) + 1);
            } else {
                variant3Spinner.setSelection(0);
            }
        } else if (triggerSpinnerNumber == 2) {
            // Same steps as the spinner 1 case, rebuilding spinners 1 and 3.
            SelectableItem selectedOption = (SelectableItem) variant1Spinner.getSelectedItem();
            ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants = otherVariants1;
            if (selectedOption != null) {
                ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants.add(0, selectedOption);
            }
            ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).notifyDataSetChanged();
            if (selectedOption != null) {
                variant1Spinner.setSelection(
                                ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants.indexOf(selectedOption) + 1);
            } else {
                variant1Spinner.setSelection(0);
            }
            selectedOption = (SelectableItem) variant3Spinner.getSelectedItem();
            ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants = otherVariants2;
            if (selectedOption != null) {
                ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants.add(0, selectedOption);
            }
            ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).notifyDataSetChanged();
            if (selectedOption != null) {
                variant3Spinner.setSelection(
                                ((VariantSpinnerAdapter) variant3Spinner.getAdapter()).variants.indexOf(selectedOption) + 1);
            } else {
                variant3Spinner.setSelection(0);
            }
        } else if (triggerSpinnerNumber == 3) {
            // Same steps, rebuilding spinners 1 and 2.
            SelectableItem selectedOption = (SelectableItem) variant1Spinner.getSelectedItem();
            ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants = otherVariants1;
            if (selectedOption != null) {
                ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants.add(0, selectedOption);
            }
            ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).notifyDataSetChanged();
            if (selectedOption != null) {
                variant1Spinner.setSelection(
                                ((VariantSpinnerAdapter) variant1Spinner.getAdapter()).variants.indexOf(selectedOption) + 1);
            } else {
                variant1Spinner.setSelection(0);
            }
            selectedOption = (SelectableItem) variant2Spinner.getSelectedItem();
            ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants = otherVariants2;
            if (selectedOption != null) {
                ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants.add(0, selectedOption);
            }
            ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).notifyDataSetChanged();
            if (selectedOption != null) {
                variant2Spinner.setSelection(
                                ((VariantSpinnerAdapter) variant2Spinner.getAdapter()).variants.indexOf(selectedOption) + 1);
            } else {
                variant2Spinner.setSelection(0);
            }
        }
    }

    /**
     * Spinner adapter with a placeholder row at position 0 and the variants after it; the fragment
     * swaps its variants list directly, so notifyDataSetChanged must follow each swap.
     */
    public class VariantSpinnerAdapter extends ArrayAdapter<Object> {
        /**
         * Read and reassigned by the enclosing fragment; getCount and getItem use this field
         * rather than the list handed to ArrayAdapter.
         */
        private ArrayList<SelectableItem> variants;
        private LayoutInflater inflater;
        /**
         * The spinner number 1 to 3, shown in the placeholder text.
         */
        private int variantNumber = -1;

        public VariantSpinnerAdapter(Context context, int resourceId, Object variants, int number) {
            super(context, resourceId, (ArrayList) variants);
            this.variants = ((ArrayList) variants);
            inflater = LayoutInflater.from(context);
            variantNumber = number;
        }

        // Position 0 is the "Select Variant" placeholder, so the variants are shifted by one.
        @Override
        public int getCount() {
            if (variants != null) {
                return variants.size() + 1;
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 yields null, which the fragment reads as no selection.
            if ((variants != null) && (position != 0)) {
                return variants.get(position - 1);
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // true marks the closed spinner view, which gets no left padding.
            return buildItemView(position, convertView, parent, true);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent, false);
        }

        private View buildItemView(int position, View convertView, ViewGroup parent, boolean collapsed) {
            // A new row is inflated on each call; convertView is not used.
            View view = inflater.inflate(LayoutIds.item_premium_input_spinner, parent, false);
            TextView tv = (TextView) view.findViewById(ViewIds.tv_name);
            if (position != 0) {
                tv.setText(getItem(position) != null ? ((SelectableItem) getItem(position)).getText() : "null");
            } else {
                // For example, number 3 shows "Select Variant 3 (Optional)", which matches
                // canCompare needing only two spinners.
                tv.setText("Select Variant " + variantNumber + (variantNumber == 3 ? " (Optional)" : ""));
                tv.setTextColor(ContextCompat.getColor(getContext(), ColorIds.normal_gray));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            tv.setLayoutParams(params);
            // Left padding is 0 dp in the closed spinner and 8 dp in the dropdown; the other sides
            // are always 8 dp.
            tv.setPadding(AppUtils.dpToPx(getContext(), collapsed ? 0 : 8),
                            AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 8),
                            AppUtils.dpToPx(getContext(), 8));
            return view;
        }
    }
}
