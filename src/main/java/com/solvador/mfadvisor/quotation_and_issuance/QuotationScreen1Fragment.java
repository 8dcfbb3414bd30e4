/*
 * One step of a quotation flow that fills the shared quotationData with a destination, travel
 * dates, an age with a derived date of birth, and optionally an issuer picked from a list of
 * reportees. onCreateView binds the views. onActivityCreated then sets defaults, registers
 * listeners and decides whether the issuer section is shown. Reportees are read from a local store
 * or downloaded, stored and read back, then offered in an autocomplete field that validateIssuer
 * later matches by name. Age edits and leaving the step both recompute whether the primary action
 * is enabled.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.api.ApiClient;
import com.solvador.core.model2.Employee;
import com.solvador.core.model2.ReporteeResponse;
import com.solvador.core.api2.ApiService;
import com.solvador.core.dao.ReporteeAccess;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.adapter.FilterableSpinnerAdapter;
import com.solvador.mfadvisor.adapter.ObjectSpinnerAdapter;
import com.solvador.mfadvisor.util.Utility;
import com.solvador.mfadvisor.view.CustomEditText;
import com.solvador.mfadvisor.view.CustomEditTextListener;
import com.solvador.mfadvisor.view.CustomSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class QuotationScreen1Fragment extends QuotationStepFragment
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, CustomEditTextListener {

    CustomSpinner destinationSpinner;
    CustomEditText fromDateEditText;
    CustomEditText toDateEditText;
    CustomEditText ageEditText;
    CustomEditText dobEditText;
    CheckBox issuedBehalfCheckbox;
    View issuerDetailsTapContainer;
    /**
     * Set to 2 when the date-of-birth field is tapped, and decremented by each age text change
     * while non-zero. Each change in that state skips rewriting dobEditText from the age. Trace:
     * tap gives 2, the first change takes the skip branch and leaves 1, the second also skips and
     * leaves 0, and the third rewrites the field.
     */
    private int dobEditState = 0;
    TextView issuerDetailHeader;
    View issuerDetailsCard;
    View issuerSuccessView;
    View issuerProgressView;
    AutoCompleteTextView tapAutocompleteView;
    ImageView refreshDataButton;
    /**
     * Filled by fetchIssuers from the local reportee store and searched by validateIssuer; it
     * stays null until a load completes.
     */
    private ArrayList<Employee> issuerEntries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quotation_screen_1, container, false);

        destinationSpinner = (CustomSpinner) view.findViewById(R.id.quotation_screen1_destination_spinner);
        fromDateEditText = (CustomEditText) view.findViewById(R.id.quotation_screen1_from_date_edittext);
        toDateEditText = (CustomEditText) view.findViewById(R.id.quotation_screen1_to_date_edittext);
        ageEditText = (CustomEditText) view.findViewById(R.id.quotation_screen1_age_edittext);
        dobEditText = (CustomEditText) view.findViewById(R.id.quotation_screen1_dob_edittext);
        // Issuer Details
        issuerDetailHeader = (TextView) view.findViewById(R.id.issuer_detail_header);
        issuedBehalfCheckbox = (CheckBox) view.findViewById(R.id.issued_behalf_checkbox);
        issuerDetailsTapContainer = view.findViewById(R.id.issuer_details_tap_container);
        tapAutocompleteView = (AutoCompleteTextView) view.findViewById(R.id.tap_autocomplete_tv);
        refreshDataButton = (ImageView) view.findViewById(R.id.refresh_data_button);
        issuerDetailsCard = view.findViewById(R.id.issuer_details_card);
        issuerSuccessView = view.findViewById(R.id.issuer_success_view);
        issuerProgressView = view.findViewById(R.id.issuer_progress_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults are written before setupListeners registers this fragment as a listener.
        // setupListeners runs before setupIssuerSection, so the checkbox listener is already in
        // place when populateIssuerList checks the box.
        setDefaultValues();
        setupListeners();
        setupIssuerSection();

    }


    // Cached reportees are reused once loaded; otherwise they are fetched from the server.
    private void setupIssuerSection() {
        // Only user type 1 gets the issuer section; every other type hides it.
        if (UserPrefs.getUserTypeId(getContext()) != 1) {
            hideIssuerSection();
            return;
        }
        // Reportees were downloaded earlier and some exist, so they are read from the local store
        // without a network call.
        if (UserPrefs.isDownloadedReporteeData(getContext()) && UserPrefs.isUserHasReporteeData(getContext())) {
            fetchIssuers(getContext(), true);
            return;
        }
        // No download has happened yet, so they are fetched from the server.
        if (!UserPrefs.isDownloadedReporteeData(getContext())) {
            fetchIssuers(getContext(), false);
            return;
        }
        // Downloaded before but recorded as empty, so there is nothing to pick.
        hideIssuerSection();
    }

    private void populateIssuerList(ArrayList<Employee> issuerEntries) {
        issuerDetailsCard.setVisibility(View.VISIBLE);
        issuerDetailHeader.setVisibility(View.VISIBLE);
        issuerSuccessView.setVisibility(View.VISIBLE);
        issuerProgressView.setVisibility(View.GONE);
        // setChecked(true) makes the checkbox listener show the tap container, but only if the box
        // was unchecked.
        issuedBehalfCheckbox.setChecked(true);
        FilterableSpinnerAdapter filterableSpinnerAdapter = new FilterableSpinnerAdapter(getContext(), R.layout.input_spinner_textview, issuerEntries);
        // With a threshold of 1, suggestions appear after the first typed character.
        tapAutocompleteView.setThreshold(1);
        tapAutocompleteView.setAdapter(filterableSpinnerAdapter);
    }

    private void hideIssuerSection() {
        issuerDetailsCard.setVisibility(View.GONE);
        issuerDetailHeader.setVisibility(View.GONE);
    }

    /**
     * If skip is true, the list is read from the local store straight away. If skip is false, a
     * server request runs first, and the view updates happen in its callback on a later pass.
     */
    private void fetchIssuers(final Context context, boolean skip) {
        if (!skip) {
            ApiService apiService = new ApiClient(context, true).getRetrofit().create(ApiService.class);
            String t = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());

            // INVISIBLE keeps the success view's space in the layout while the progress view is
            // shown.
            issuerSuccessView.setVisibility(View.INVISIBLE);
            issuerProgressView.setVisibility(View.VISIBLE);

            apiService.getReporteeData(t, refreshToken).enqueue(new Callback<ReporteeResponse>() {
                @Override
                public void onResponse(Call<ReporteeResponse> call, Response<ReporteeResponse> response) {
                    if (response.isSuccessful()) {
                        // HTTP success is not enough; the body's own code must also be 200.
                        if (response.body().getCode() == 200) {
                            issuerEntries = response.body().getUsers();
                            if (issuerEntries.size() > 0) {
                                UserPrefs.setUserHasReporteeData(context, true);
                                // The stored reportees are cleared before each entry is saved, so
                                // the store holds only the latest download.
                                ReporteeAccess.clearReportees(context);
                                for (Employee e : issuerEntries) {
                                    ReporteeAccess.saveReportees(context, e);
                                }
                            } else {
                                UserPrefs.setUserHasReporteeData(context, false);
                            }
                            // Set after any code-200 reply, so setupIssuerSection stops
                            // downloading on later screens; only the refresh button fetches again.
                            UserPrefs.setDownloadedReporteeData(context, true);
                            // The list shown is the one read back from the store, not the response
                            // list.
                            issuerEntries = ReporteeAccess.getReportees(context);
                            populateIssuerList(issuerEntries);
                        } else {
                            Toast.makeText(context, "Something went wrong !!", Toast.LENGTH_SHORT).show();
                            // The downloaded flag is left unchanged here, so a later
                            // setupIssuerSection with no earlier download tries the server again.
                            hideIssuerSection();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong !!", Toast.LENGTH_SHORT).show();
                        hideIssuerSection();
                    }
                }

                @Override
                public void onFailure(Call<ReporteeResponse> call, Throwable t) {
                    Toast.makeText(context, "Something went wrong !!", Toast.LENGTH_SHORT).show();
                    hideIssuerSection();
                }
            });
        } else {
            issuerEntries = ReporteeAccess.getReportees(context);
            populateIssuerList(issuerEntries);
        }
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
        // Leaving the step re-checks the inputs, so the primary action reflects edits made since
        // the last text change.
        updateSubmitState();
    }

    private void setDefaultValues() {
        ageEditText.setHint("0-70");
        dobEditText.setHint("01-01-1994");
        // The list order has to match getDestinationName, because onItemSelected turns a position
        // into position + 1. For example, "Asia only" is at position 2, which gives id 3 and maps
        // back to "Asia only".
        List<String> list = Arrays.asList("Worldwide (including USA and Canada)",
                "Worldwide (excluding USA and Canada)",
                "Asia only",
                "Schengen countries only",
                "Domestic (inside India)",
                "Inbound (from overseas to India)"
        );
        setupSpinner(destinationSpinner, list, "Worldwide (including USA and Canada)");
        // Set directly to match the default spinner item, without waiting for a selection
        // callback.
        quotationData.setDestinationId(1);
        quotationData.setDestinationName(getDestinationName(quotationData.getDestinationId()));

        Calendar cal = Calendar.getInstance();

        // The start date is tomorrow. The same calendar is then advanced 10 more days, so from
        // today D the dates are D+1 and D+11.
        cal.add(Calendar.DATE, 1);
        fromDateEditText.setText(Utility.dateFormat.format(cal.getTime()));
        quotationData.setStartDateText(Utility.dateFormat.format(cal.getTime()));
        quotationData.setStartDate(cal.getTime());

        cal.add(Calendar.DATE, 10);
        toDateEditText.setText(Utility.dateFormat.format(cal.getTime()));
        quotationData.setEndDateText(Utility.dateFormat.format(cal.getTime()));
        quotationData.setEndDate(cal.getTime());

    }

    private void setupListeners() {
        destinationSpinner.setOnItemSelectedListener(this);
        fromDateEditText.setOnTouchListener(this);
        toDateEditText.setOnTouchListener(this);
        dobEditText.setOnTouchListener(this);
        ageEditText.setTextListener(this);
        issuedBehalfCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Shows the tap container only while the checkbox is checked.
                if (b) {
                    issuerDetailsTapContainer.setVisibility(View.VISIBLE);
                } else {
                    issuerDetailsTapContainer.setVisibility(View.GONE);
                }
            }
        });

        refreshDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always goes to the server, whatever the stored download flags say.
                fetchIssuers(getContext(), false);
            }
        });

        tapAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Employee employee = (Employee) adapterView.getItemAtPosition(i);
                // The field is set to the employee's name because validateIssuer looks the issuer
                // up by that text.
                tapAutocompleteView.setText(employee.getName());
            }
        });


    }

    /**
     * Returns silently if any argument is null. items must be a Collection, because the cast
     * throws ClassCastException otherwise. The adapter works on an ArrayList copy of it and
     * reports the position of selectedItem, which becomes the spinner's selection.
     */
    protected void setupSpinner(CustomSpinner spinner, Object items, Object selectedItem) {
        if (spinner == null || items == null || selectedItem == null) {
            return;
        }
        ObjectSpinnerAdapter adapter = new ObjectSpinnerAdapter(getContext(), R.layout.input_spinner_textview, new ArrayList((Collection) items), selectedItem);
        spinner.setAdapter(adapter, true);
        spinner.setSelection(adapter.getSelectedPosition(), true);
    }

    @Override
    public void onClick(View view) {
        // GET QUOTE: the trip length comes from the dates on screen, which a picker may have changed.
        Utility.validateDateRange(fromDateEditText, toDateEditText, quotationData);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner position is zero-based while destination ids start at 1.
        quotationData.setDestinationId(i + 1);
        quotationData.setDestinationName(getDestinationName(quotationData.getDestinationId()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean to;
        // Pickers open only when the finger lifts. The method returns true for every event, so
        // this listener always reports the touch as handled.
        if (motionEvent.getAction() == MotionEvent.ACTION_POINTER_UP || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == R.id.quotation_screen1_dob_edittext) {
                dobEditState = 2;
                // Integer.parseInt throws NumberFormatException unless both hint parts are
                // integers, so the age hint must keep a numeric form such as the "0-70" set in
                // setDefaultValues.
                String[] s = Utility.getHintParts(ageEditText);
                Utility.showBirthDatePicker(getContext(), dobEditText, ageEditText,
                        Integer.parseInt(s[0]), Integer.parseInt(s[1]));
            } else {
                // Any other touched field is a travel date; the flag is true only for the end-date
                // field.
                to = view.getId() == R.id.quotation_screen1_to_date_edittext;
                Utility.showTravelDatePicker(getContext(), quotationData, fromDateEditText, toDateEditText, to);
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(TextView textView, CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(TextView tv, CharSequence charSequence, int i, int i1, int i2) {
        // In state 0 the typed age also rewrites the date-of-birth field. In both states the
        // stored date of birth is today minus the age in years. An invalid age is stored as -1.
        if (dobEditState == 0) {
            if (Utility.validateAge(ageEditText, dobEditText)) {
                Utility.setDateFromAge(dobEditText, ageEditText.getText().toString());
                quotationData.setAge(Integer.parseInt(ageEditText.getText().toString()));
                quotationData.setDateOfBirth(Utility.getCalendarYearsAgo(quotationData.getAge()).getTime());
                // format(Object) is given the millisecond value as a Long, which SimpleDateFormat
                // accepts as a Number. The default locale decides the month abbreviation.
                quotationData.setDateOfBirthText(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(quotationData.getDateOfBirth().getTime()));
            } else {
                quotationData.setAge(-1);
            }
        } else {
            if (Utility.validateAge(ageEditText, dobEditText)) {
                quotationData.setAge(Integer.parseInt(ageEditText.getText().toString()));
                quotationData.setDateOfBirth(Utility.getCalendarYearsAgo(quotationData.getAge()).getTime());
                quotationData.setDateOfBirthText(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(quotationData.getDateOfBirth().getTime()));
            } else {
                quotationData.setAge(-1);
            }
            // Counts down toward 0, the state in which typed ages drive the date-of-birth field
            // again.
            dobEditState--;
        }
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(TextView textView, Editable editable) {

    }

    private void updateSubmitState() {
        // Enabled only when a destination id is set, the age passes validation and the date range
        // passes validation, checked in that order and stopping at the first failure.
        setPrimaryEnabled(quotationData.getDestinationId() != 0
                && Utility.validateAge(ageEditText, dobEditText)
                && Utility.validateDateRange(fromDateEditText, toDateEditText, quotationData));
    }

    /**
     * An unchecked box means no issuer and counts as valid. Otherwise the trimmed field text is
     * matched by exact, case-sensitive name through binary search. Collections.binarySearch gives
     * a defined result only if issuerEntries is sorted ascending by name. A match stores that
     * entry and returns true; a miss clears the issuer and returns false.
     */
    public boolean validateIssuer() {
        if (!issuedBehalfCheckbox.isChecked()) {
            quotationData.setIssuer(null);
            return true;
        }
        // A probe object is built with only the name filled in, because the comparator reads
        // nothing else.
        Employee employee = new Employee("", tapAutocompleteView.getText().toString().trim(), "", "", "");
        int ret = Collections.binarySearch(issuerEntries, employee,
                new Comparator() {
                    @Override
                    public int compare(Object o, Object o1) {
                        return compareByName((Employee) o, (Employee) o1);
                    }

                    public int compareByName(Employee l1, Employee l2) {
                        return l1.getName().compareTo(l2.getName());
                    }
                });
        if (ret >= 0) {
            quotationData.setIssuer(issuerEntries.get(ret));
            return true;
        }
        quotationData.setIssuer(null);
        return false;
    }

    /**
     * Maps ids 1 to 6 to the spinner labels; any other id, including 0, yields "Unknown".
     */
    private String getDestinationName(int destinationId) {
        String value;
        switch (destinationId) {
            case 1:
                value = "Worldwide (including USA and Canada)";
                break;

            case 2:
                value = "Worldwide (excluding USA and Canada)";
                break;

            case 3:
                value = "Asia only";
                break;

            case 4:
                value = "Schengen countries only";
                break;

            case 5:
                value = "Domestic (inside India)";
                break;

            case 6:
                value = "Inbound (from overseas to India)";
                break;

            default:
                value = "Unknown";
                break;
        }
        return value;
    }


}
