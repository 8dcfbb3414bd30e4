/*
 * Collects the inputs for a premium quote and shows the computed premium in a dialog. Choosing a
 * plan fills the variant spinner, choosing a variant (and region, when the variant has
 * subvariants) fills the rider checkboxes, and the age and day-count fields are checked on every
 * edit. All choices are written into one shared ProductBundle, premiumQuote. The calculate button
 * is enabled only when a variant is chosen and both age and days are valid. A click gathers the
 * checked riders, looks up the base premium in SQLite on a background thread, then adds the rider
 * percentages, splits out tax and shows the result.
 */
package com.solvador.mfadvisor.sip_calculator;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.dao.SubVariant;
import com.solvador.mfadvisor.dao.VariantMaster;
import com.solvador.mfadvisor.dao.VariantRider;
import com.solvador.mfadvisor.model.ProductBundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"deprecation", "RedundantExplicitArrayCreation", "ModifyCollectionInEnhancedForLoop", "ResultOfMethodCallIgnored"})
public class PremiumInputFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View scrollView;
    private EditText customerNameField;
    private EditText ageField;
    private EditText dobField;
    private EditText numberOfDaysField;
    private View travelDatesLayout;
    private TextView travelDatesTitle;
    private EditText departureDateField;
    private EditText arrivalDateField;
    private Spinner planSpinner;
    private Spinner variantSpinner;
    // Riders loaded for the current variant and region, replaced on each loadRiders call; each
    // item's selected flag follows its checkbox and is read when the premium is calculated.
    ArrayList<VariantRider> riders;
    AlertDialog premiumDialog;
    // True until the first variant selection, so only the first plan load jumps the variant
    // spinner to a preset index.
    private boolean initialSelection = true;
    private RadioGroup subvariantGroup;

    private LinearLayout riderBenefitsLayout;
    private Button calculateButton;
    // Set by the age and days text watchers and combined with the variant check in
    // updateCalculateButton; the button is never enabled by any other path.
    private boolean ageValid = false;
    private boolean daysValid = false;
    // Single quote object mutated by every input handler; the background query and the result
    // dialog read from and write to this same instance.
    private ProductBundle premiumQuote;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResourceIds.LayoutIds.fragment_premium_calculator_input_test, container, false);
        // Views, listeners and the first plan selection are all set up here, so the first
        // selection can already reach initViews.
        bindViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressWarnings({"CodeBlock2Expr"})
    private void bindViews(final View root) {

        calculateButton = root.findViewById(AppResourceIds.ViewIds.btn_calculate_premium);
        calculateButton.setOnClickListener(this);

        scrollView = root.findViewById(AppResourceIds.ViewIds.scrollview_premium_calculator_input);

        customerNameField = root.findViewById(AppResourceIds.ViewIds.et_customer_name);
        customerNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name is not validated, but any edit re-runs the enable check with the
                // current flags.
                updateCalculateButton(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ageField = root.findViewById(AppResourceIds.ViewIds.et_age);

        ageField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // validateAge also stores the parsed age in premiumQuote, so the quote's age is
                // only updated while the text is valid.
                ageValid = validateAge();
                updateCalculateButton(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dobField = root.findViewById(AppResourceIds.ViewIds.et_dob);
        dobField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                // Every touch event is consumed by returning true, so the field does not take
                // ordinary text input; the picker opens once per tap, on the finger lift. Code 1
                // means the date of birth in showDatePicker.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    showDatePicker(1);
                    return true;
                }

                return true;
            }
        });

        numberOfDaysField = root.findViewById(AppResourceIds.ViewIds.et_number_days);
        numberOfDaysField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Setting this field's text from the travel date picker also lands here, so a
                // computed day count is validated and stored like a typed one.
                daysValid = validateDays();
                updateCalculateButton(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        travelDatesLayout = root.findViewById(AppResourceIds.ViewIds.layout_travel_dates);

        travelDatesTitle = root.findViewById(AppResourceIds.ViewIds.tv_travel_dates_title);
        travelDatesTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the travel date section and turns the arrow icon to match: 180 degrees
                // when open, 0 when closed.
                if (travelDatesLayout.getVisibility() == View.VISIBLE) {
                    travelDatesLayout.setVisibility(View.GONE);
                    root.findViewById(AppResourceIds.ViewIds.iv_dates_arrow).setRotation(0);
                }
                else {
                    travelDatesLayout.setVisibility(View.VISIBLE);
                    root.findViewById(AppResourceIds.ViewIds.iv_dates_arrow).setRotation(180);
                }
            }
        });

        departureDateField = root.findViewById(AppResourceIds.ViewIds.et_departure_date);
        departureDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    // Code 2 selects the departure date in showDatePicker; code 3 below selects
                    // the arrival date.
                    showDatePicker(2);
                    return true;
                }

                return true;
            }
        });

        arrivalDateField = root.findViewById(AppResourceIds.ViewIds.et_arrival_date);
        arrivalDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    showDatePicker(3);
                    return true;
                }

                return true;
            }
        });

        subvariantGroup = root.findViewById(AppResourceIds.ViewIds.layout_subvariant);
        subvariantGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Changing the region radio button reloads riders, because the region code is part
                // of the rider query.
                loadRiders();
            }
        });

        riderBenefitsLayout = root.findViewById(AppResourceIds.ViewIds.lv_rider_benefits);

        premiumQuote = new ProductBundle();

        planSpinner = root.findViewById(AppResourceIds.ViewIds.spinner_plan);

        // Plans use adapter mode 1, so rows show plan names; variants later use mode 2.
        ArrayList<PlanRepository> plans = PlanRepository.getAll(getContext());
        OptionSpinnerAdapter planAdapter = new OptionSpinnerAdapter(getContext(), AppResourceIds.LayoutIds.item_premium_input_spinner, plans, 1, null);
        planSpinner.setAdapter(planAdapter);

        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PlanRepository plan = (PlanRepository) planSpinner.getAdapter().getItem(i);
                // A new plan clears the variant and riders first; initViews then rebuilds the
                // variant list for this plan.
                premiumQuote.setLookup(plan);
                premiumQuote.setVariant(null);
                premiumQuote.setRiders(null);
                initViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        variantSpinner = root.findViewById(AppResourceIds.ViewIds.spinner_variant);
        variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                VariantMaster variant = (VariantMaster) variantSpinner.getAdapter().getItem(i);
                // Riders are cleared before loadRiders so no rider list from the previous variant
                // stays in the quote.
                premiumQuote.setVariant(variant);
                premiumQuote.setRiders(null);
                loadRiders();
                if (initialSelection) {
                    initialSelection = false;
                }
                // Runs after the variant is stored, so choosing a variant can enable the button if
                // age and days are already valid.
                updateCalculateButton(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The listener is attached first, so this selection goes through onItemSelected and builds
        // the variant list for the chosen plan.
        planSpinner.setSelection(3);
    }

    // Rebuilds the variant spinner for the plan in premiumQuote; must run after setLookup, because
    // it reads the plan id from the quote.
    private void initViews() {
        // Drops the old variant adapter, clears the variant and disables the button before the new
        // list is attached.
        resetDependents(true, false);
        ArrayList<VariantMaster> variants = VariantMaster.loadVariantsByPlan(getContext(), premiumQuote.getLookup().getPlanId());
        OptionSpinnerAdapter variantAdapter = new OptionSpinnerAdapter(getContext(), AppResourceIds.LayoutIds.item_premium_input_spinner, variants, 2, null);
        variantSpinner.setAdapter(variantAdapter);

        if (initialSelection)
            variantSpinner.setSelection(10);
    }

    @SuppressWarnings("unchecked")
    private void loadRiders() {

        // Region code 0 means no region filter and is sent as null. With subvariants it is 1 when
        // the "including USA" button is checked and 2 otherwise, including when nothing is
        // checked.
        int regionCode = 0;
        if (premiumQuote.getVariant().getHasSubvariants() == 1) {
            subvariantGroup.setVisibility(View.VISIBLE);
            if (subvariantGroup.getCheckedRadioButtonId() == AppResourceIds.ViewIds.radiobtn_including_usa) {
                regionCode = 1;
            }
            else regionCode = 2;
        }

        else subvariantGroup.setVisibility(View.GONE);

        // Only the rider part is reset here; the variant and the button state are kept.
        resetDependents(false, true);

        riders = VariantRider.loadRiders(getContext(), premiumQuote.getVariant().getVariantId(), regionCode != 0 ? String.valueOf(regionCode) : null);

        for (int i = 0; i < riders.size(); i++) {
            // Each rider gets its own row, inflated from the spinner item layout, which holds a
            // checkbox and a name label.
            View row = LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutIds.item_premium_input_spinner, riderBenefitsLayout, false);
            CheckBox checkBox = row.findViewById(AppResourceIds.ViewIds.checkbox);
            TextView nameView = row.findViewById(AppResourceIds.ViewIds.tv_name);
            nameView.setText(riders.get(i).getRiderBenefitName());
            // The index is copied into a final local so each checkbox listener writes to its own
            // rider.
            final int riderIndex = i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    riders.get(riderIndex).setSelected(isChecked);
                }
            });
            // The listener is attached before the initial state is set, so this call writes the
            // rider's own selected flag back to it without changing it.
            checkBox.setChecked(riders.get(i).isSelected());

            checkBox.setVisibility(View.VISIBLE);
            riderBenefitsLayout.addView(row);
        }
    }

    private void resetDependents(boolean resetVariants, boolean resetRiders) {
        if (resetVariants) {
            if (variantSpinner.getAdapter() != null) {
                ((OptionSpinnerAdapter) variantSpinner.getAdapter()).notifyDataSetInvalidated();
                variantSpinner.setAdapter(null);
            }
            premiumQuote.setVariant(null);
            calculateButton.setEnabled(false);
        }
        if (resetRiders) {
            riderBenefitsLayout.removeAllViews();
            premiumQuote.setRiders(null);
        }
    }

    // Builds the quote's rider list from the riders whose checkbox is ticked. Matching goes by
    // benefit id, so a rider that shares a benefit id with a selected one is taken too. With no
    // ticks, the result is an empty list, not null.
    private void collectSelectedRiders() {
        ArrayList<VariantRider> selectedRiders = new ArrayList<VariantRider>();
        ArrayList<Integer> riderIds = getSelectedRiderIds();
        for (int i = 0; i < riders.size(); i++) {
            for (int j = 0; j < riderIds.size(); j++) {
                if (riders.get(i).getBenefitId() == riderIds.get(j)) {
                    selectedRiders.add(riders.get(i));
                    break;
                }
            }
        }
        premiumQuote.setRiders(selectedRiders);
    }

    // Returns the benefit ids of the ticked riders in list order; an id is added once per ticked
    // rider that has it.
    public ArrayList<Integer> getSelectedRiderIds() {

        ArrayList<Integer> riderIds = new ArrayList<Integer>();

        for (int i = 0; i < riders.size(); i++) {

            if (riders.get(i).isSelected()) {
                riderIds.add(riders.get(i).getBenefitId());
            }
        }
        return riderIds;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResourceIds.ViewIds.btn_calculate_premium) {
            // Riders are gathered first because showPremium iterates premiumQuote's rider list,
            // which the reset paths leave as null.
            collectSelectedRiders();
            calculatePremium();
        }
    }

    private void updateCalculateButton(boolean informUser) {
        // informUser is false in every call shown, so this check never shows its toast from these
        // paths.
        boolean variantsChosen = isPlanSelected(informUser);
        if (variantsChosen && ageValid && daysValid) {
            calculateButton.setEnabled(true);
        }
        else {
            calculateButton.setEnabled(false);
        }
    }

    private boolean isPlanSelected(boolean informUser) {
        // A quote needs both a plan and a variant; a null quote counts as not selected.
        if (premiumQuote == null || premiumQuote.getLookup() == null || premiumQuote.getVariant() == null) {
            if (informUser) {
                Toast.makeText(getContext(), "Please choose the appropriate plan options in order to proceed", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        else return true;
    }

    private boolean validateAge() {

        // Empty text or a value below 1 is rejected with an inline error. For example, "0" fails
        // and "25" passes and stores 25 as the age.
        String age = ageField.getText().toString();

        if (!age.equalsIgnoreCase("") && Integer.valueOf(age) >= 1) {
            ageField.setError(null);
            premiumQuote.setAge(Integer.valueOf(age));
            return true;
        }
        else {
            ageField.setError("The customer should be at least 1 year old");
            return false;
        }
    }

    private boolean validateDays() {
        String days = numberOfDaysField.getText().toString();
        // Same rule as the age: the count must be at least 1 and is written to the quote's
        // duration only when it passes.
        if (!days.equalsIgnoreCase("") && Integer.valueOf(days) >= 1) {
            numberOfDaysField.setError(null);
            premiumQuote.setDuration(Integer.valueOf(days));
            return true;
        }
        else {
            numberOfDaysField.setError("The minimum number of days allowed is 1");
            return false;
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void showDatePicker(final int field) {

        Calendar calendar = Calendar.getInstance();

        String dateString;

        if (field == 1) {
            dateString = dobField.getText().toString();
        }
        else if (field == 2) {
            dateString = departureDateField.getText().toString();
        }
        else {
            dateString = arrivalDateField.getText().toString();
        }

        // Stored text is in dd-MMM-yyyy form; it is converted to dd-MM-yyyy so all three parts are
        // numeric for Calendar.set. If parsing fails, the original text is split as is.
        if (dateString.length() > 0) {

                SimpleDateFormat DB_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    SimpleDateFormat FORMAT2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    Date d1 = FORMAT2.parse(dateString);
                    dateString = DB_FORMAT.format(d1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            String[] dateParts = dateString.split("-");

            if (dateParts.length == 3) {
                if (field == 1){
                    dateParts[2] = "1993";

                }
                // Calendar months start at 0, so the month part is reduced by one.
                calendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]));
            }
        }
        else if (field == 1){
            calendar.set(Integer.parseInt("1993"), Integer.parseInt("3"), Integer.parseInt("25"));
        }

        @SuppressWarnings("deprecation") DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // A fresh Calendar holds the chosen date; it is compared below with today or with
                // the other travel date.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                EditText dateField;
                if (field == 1) {
                    dateField = dobField;
                }

                else if (field == 2) {
                    dateField = departureDateField;
                }

                else {
                    dateField = arrivalDateField;
                }


                SimpleDateFormat DB_FORMAT = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    // Writing the field triggers no watcher, but the age or days text set below
                    // does, so validation and the button state follow.
                    dateField.setText(DB_FORMAT.format(calendar.getTime()));

                    if (field == 1) {
                        Calendar cal = Calendar.getInstance();
                        // The year difference is lowered by one when the chosen day of the year is
                        // later than today's, so a birthday later in the year than today counts
                        // one year less.
                        int calculatedAge = cal.get(Calendar.YEAR) - year;
                        // birthday not reached yet this year
                        if (cal.get(Calendar.DAY_OF_YEAR) < calendar.get(Calendar.DAY_OF_YEAR)) calculatedAge--;
                        // Setting the age text fires the age watcher, which validates it, stores
                        // it in the quote and updates the button.
                        ageField.setText(calculatedAge + "");
                    }

                else {
                    String depDate = departureDateField.getText().toString();
                    String arDate = arrivalDateField.getText().toString();

                    // The day count is computed only once both travel dates are filled; before
                    // that, picking one date changes nothing else.
                    if (!depDate.isEmpty() && !arDate.isEmpty()) {

                        Calendar cal1 = Calendar.getInstance();

                        try {
                                DB_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                SimpleDateFormat FORMAT2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                // The other travel date is read from its field: the arrival date
                                // when departure was just picked, and the departure date
                                // otherwise.
                                String depOrArDate = field == 2 ? arrivalDateField.getText().toString() : departureDateField.getText().toString();
                                Date d1 = FORMAT2.parse(depOrArDate);
                                depOrArDate = DB_FORMAT.format(d1.getTime());
                                String[] parts = depOrArDate.split("-");
                                Log.e("Nilo", "onDateSet: " + field + " " + parts[0] + " " + parts[1] + " " + parts[2]);
                                cal1.set(Integer.valueOf(parts[2]), (Integer.valueOf(parts[1]) - 1), Integer.valueOf(parts[0]));

                                // Whole days between the two dates, across a year end too. For
                                // example, departure 5 Mar and arrival 15 Mar give 10. The sign
                                // flip on the next line makes the result the same whichever date
                                // was picked last.
                                int diff = Math.round((calendar.getTimeInMillis() - cal1.getTimeInMillis()) / 86400000f);
                                int numberOfDays = (diff < 0 ? -1 : 1) * diff;
                                // The absolute day difference is written as text, which goes
                                // through validateDays like a typed value; for example, the same
                                // day twice gives 0, which fails the minimum of 1.
                                numberOfDaysField.setText(numberOfDays + "");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                    }
                    }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // The cancel button has an empty handler; the dialog button still closes the dialog as
        // usual.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        if (field == 1) {
            // Birth dates cannot be in the future, and departure cannot be before today.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
        }
        else if (field == 2) {
            dialog.getDatePicker().setMinDate(new Date().getTime());
        }
        else if (field == 3) {
            String depDate = departureDateField.getText().toString();
            SimpleDateFormat FORMAT2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            try {
                // Arrival cannot be earlier than the departure date when one is set, otherwise
                // earlier than today. An unparsable departure text leaves no minimum.
                final Date minDate = !depDate.isEmpty() ? FORMAT2.parse(depDate) : new Date();
                dialog.getDatePicker().setMinDate(minDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Blocks focus on the picker's inner widgets, so dates are chosen by scrolling and not
        // typed.
        dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    private void calculatePremium() {

        // The database lookup runs on a pool thread in doInBackground, and the dialog is built in
        // onPostExecute on the UI thread; both helpers only forward to the fragment's methods.
        new AsyncTask<Void, Void, ProductBundle>() {
            @Override
            protected ProductBundle doInBackground(Void... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(ProductBundle dataBundle) {
                applyResult(dataBundle);
            }

            protected ProductBundle runInBackground(Void... params) {
                return queryVariantPremium();
            }

            protected void applyResult(ProductBundle dataBundle) {
                showPremium(dataBundle);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    // Spinner adapter over an ArrayList of plans (mode 1) or variants (mode 2). The same list is
    // passed to ArrayAdapter and kept in items, and the count and items are read from items.
    public class OptionSpinnerAdapter extends ArrayAdapter<Object> {

        /**
         * Any other mode leaves items null, so the adapter reports zero rows.
         */
        public OptionSpinnerAdapter(Context context, int resource, Object objects, int mode, CompoundButton.OnCheckedChangeListener checkedListener) {
            super(context, resource, (ArrayList) objects);
            this.mode = mode;
            if (this.mode == 1) {
                items = objects;
            }
            else if (this.mode == 2) {
                items = objects;
            }
            inflater = LayoutInflater.from(context);


        }

        @Override
        public int getCount() {
            if (items != null) {
                return (((ArrayList) items).size());
            }
            else return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent, false);
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return ((ArrayList) items).get(position);
            }
            else return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent, true);
        }

        /**
         * Builds both the closed spinner view (main) and the dropdown rows. A recycled view is
         * returned as it is; a new row gets the name for its mode, no left indent when shown
         * closed and 8dp of left padding in the dropdown.
         */
        private View buildItemView(int position, View convertView, ViewGroup parent, boolean main) {
            if (convertView != null) {
                return convertView;
            }

            convertView = (View) inflater.inflate(AppResourceIds.LayoutIds.item_premium_input_spinner, parent, false);

            TextView textView = convertView.findViewById(AppResourceIds.ViewIds.tv_name);
            if (mode == 1) {
                textView.setText((((PlanRepository) getItem(position)).getPlanName()));
            }
            else if (mode == 2) {
                textView.setText((((VariantMaster) getItem(position)).getVariantName()));
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            textView.setLayoutParams(layoutParams);
            textView.setPadding(AppUtils.dpToPx(getContext(), main ? 0 : 8), AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 8));

            return (convertView);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; selection code here uses positions, not ids.
            return (0);
        }

        private LayoutInflater inflater;
        private Object items;
        private int mode = -1;

    }

    private void showPremium(ProductBundle quote) {
        // premiumQuote here is the same object that queryVariantPremium returned. The total starts
        // at the base premium, and each rider adds round(base * percent / 100). For example, base
        // 1000 with riders at 10 and 5 gives 1000 + 100 + 50 = 1150.
        int baseCost = premiumQuote.getSubVariant().getPremium();
        int totalCost = baseCost;

        for (int i = 0; i < premiumQuote.getRiders().size(); i++) {
            float addOnPercent = ((VariantRider) premiumQuote.getRiders().get(i)).getRiderPremiumPercent();
            float cumulativePercent = addOnPercent;
            // Each rider's percent is turned into a fraction of the base and rounded per rider, so
            // rounding is done once per rider and not on the sum.
            float proportion = cumulativePercent / 100;
            totalCost += Math.round(baseCost * proportion);
        }
        // the total already includes tax; split it back into base amount and tax
        int taxAmount = totalCost - Math.round(totalCost / 1.18F);
        int productCost = totalCost - taxAmount;
        // The three amounts go into the quote so showPremiumDialog can read them: base amount in
        // slot, tax in risk, total in lockin.
        premiumQuote.setSlot(productCost);
        premiumQuote.setRisk(taxAmount);
        premiumQuote.setLockin(totalCost);
        showPremiumDialog();
        Log.e("Nilo", "onPremiumDataFetched: " + productCost + " " + taxAmount + " " + totalCost);
    }

    // Runs on the background thread. It takes the first row whose variant matches and whose age
    // and day limits are at least the quote's age and duration. With no match, an empty SubVariant
    // is stored. It returns the shared quote, not a copy.
    private ProductBundle queryVariantPremium() {
        SubVariant subVariant = new SubVariant();
        PlanDatabaseHelper helper = PlanDatabaseHelper.getInstance(getContext());
        SQLiteDatabase database = helper.getReadableDatabase();
        // Age and duration come from the quote as last stored by the validators, and they are
        // passed as query arguments.
        Cursor cursor = database.query("variant_premium_mapping", SubVariant.SubVariantColumns.columns, "variant_id=? AND age_limit>=? AND day_limit>=?", new String[]{String.valueOf(premiumQuote.getVariant().getVariantId()), String.valueOf(premiumQuote.getAge()), String.valueOf(premiumQuote.getDuration())}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            subVariant.setVariantId(cursor.getInt(cursor.getColumnIndex("variant_id")));
            subVariant.setSubVariantId(cursor.getInt(cursor.getColumnIndex("plan_id")));
            subVariant.setVariantCode(cursor.getString(cursor.getColumnIndex("variant_code")));
            subVariant.setAgeLimit(cursor.getInt(cursor.getColumnIndex("age_limit")));
            subVariant.setDayLimit(cursor.getInt(cursor.getColumnIndex("day_limit")));
            subVariant.setPremium(cursor.getInt(cursor.getColumnIndex("premium")));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        premiumQuote.setSubVariant(subVariant);
        return premiumQuote;
    }

    @SuppressWarnings("ConstantConditions")
    private void showPremiumDialog() {

        // A new dialog is built only when none is showing, so repeated clicks cannot stack
        // dialogs. Each new dialog reads the amounts freshly from the quote.
        if (premiumDialog == null || (!premiumDialog.isShowing())) {

            View dialogView = LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutIds.dialog_premium_output, null, false);
            TextView basePremiumView = dialogView.findViewById(AppResourceIds.ViewIds.dialog_tv_base_premium);
            basePremiumView.setText(premiumQuote.getSlot() + "");
            TextView taxView = dialogView.findViewById(AppResourceIds.ViewIds.dialog_tv_tax);
            taxView.setText(premiumQuote.getRisk() + "");
            TextView totalAmountView = dialogView.findViewById(AppResourceIds.ViewIds.dialog_tv_total_amount);
            totalAmountView.setText(premiumQuote.getLockin() + "");

            View cancelIcon = dialogView.findViewById(AppResourceIds.ViewIds.dialog_iv_cancel);
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (premiumDialog != null && premiumDialog.isShowing()) {
                        premiumDialog.cancel();
                    }
                }
            });

            AlertDialog.Builder premiumDialogBuilder = new AlertDialog.Builder(getContext());
            premiumDialogBuilder.setView(dialogView);
            // Not cancelable, so back presses and outside touches do not close it; the cancel icon
            // and the two buttons do.
            premiumDialogBuilder.setCancelable(false);
            // Both buttons have empty handlers; pressing either only closes the dialog as usual.
            premiumDialogBuilder.setPositiveButton(AppResourceIds.string.issue_premium_policy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            premiumDialogBuilder.setNegativeButton(AppResourceIds.string.show_premium_details, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            premiumDialog = premiumDialogBuilder.create();

            // Button colors are set in the show listener because the dialog's buttons can be
            // fetched only once it is shown.
            premiumDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    premiumDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(AppResourceIds.ColorIds.colorPrimary));
                    premiumDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(AppResourceIds.ColorIds.colorPrimary));
                }
            });
            premiumDialog.show();
        }
    }
}
