/*
 * Collects and edits the signed-in user's profile (name, email, designation and location) on the
 * registration layout, and shows the stored mobile number read-only. onCreate builds the screen
 * once through setupViews. The submit handler updateInfo validates the fields, saves them to
 * UserPrefs and sends them through LoginRequests. The reply arrives later as a sticky
 * LoginResponse on the event bus, and a chosen location arrives as a LocationSelectedEvent; both
 * are handled on the main thread. UserPrefs is the shared state: it seeds the fields and receives
 * the saved values.
 */
package com.solvador.loginmodule.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.LocationSelectedEvent;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.LoginResources;
import com.solvador.loginmodule.LoginResources.StringIds;
import com.solvador.loginmodule.LoginResources.ViewIds;
import com.solvador.loginmodule.LoginSuccessHandler;
import com.solvador.loginmodule.api.LoginRequests;
import com.solvador.loginmodule.model.LoginResponse;
import com.solvador.sync.ui.SyncActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistrationActivty extends SyncActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public void onBackPressed() {
        // Result code 1002 is set before the default back handling finishes the activity, so the
        // caller gets it instead of the default cancelled result.
        setResult(1002);
        super.onBackPressed();
    }

    private void setupViews() {
        // The layout must be set first because every later step finds views with findViewById.
        setContentView(LoginResources.LayoutIds.activity_registration);
        showMobileNumber();
        // Watchers are attached before prefilling, so the setText calls in prefillFields fire them
        // and each counter shows the prefilled length from the start.
        attachTextWatchers();
        prefillFields();
        setupEulaText();
    }

    private void prefillFields() {
        ((EditText) findViewById(ViewIds.registration_name_edit)).setText(UserPrefs.getName(this));
        ((EditText) findViewById(ViewIds.registration_email)).setText(UserPrefs.getEmail(this));
        // An empty stored designation falls back to the default_designation string resource;
        // otherwise the stored value is shown.
        if(UserPrefs.getDesignation(this).equals("")){
            ((EditText)findViewById(ViewIds.registration_designation)).setText(StringIds.default_designation);
        }else{
            ((EditText) findViewById(ViewIds.registration_designation)).setText(UserPrefs.getDesignation(this));
        }
        // Location is filled only when a value is stored; otherwise the field keeps what the
        // layout gives it.
        if (!UserPrefs.getLocation(this).equals("")) {
            ((EditText) findViewById(ViewIds.registration_location)).setText(UserPrefs.getLocation(this));
        }
    }

    private void attachTextWatchers() {
        ((EditText) findViewById(ViewIds.registration_name_edit)).addTextChangedListener(nameLengthWatcher);
        ((EditText) findViewById(ViewIds.registration_email)).addTextChangedListener(emailLengthWatcher);
        ((EditText) findViewById(ViewIds.registration_designation)).addTextChangedListener(designationLengthWatcher);
    }

    private void showMobileNumber() {
        String message = getString(StringIds.registration_mobile_number_text);
        String placeholder = getString(StringIds.mobile_number_placeholder);
        // String.replace swaps every occurrence of the placeholder text for the stored mobile
        // number; a message without the placeholder is shown unchanged.
        String formattedText = message.replace(placeholder, UserPrefs.getMobile(this));
        ((TextView) findViewById(ViewIds.registration_mobile_number)).setText(formattedText);
    }

    /**
     * Click handler for submit: reads the four fields and stops if validateInputs rejects one.
     * Otherwise it saves locally and then starts the update request, whose outcome reaches
     * registrationResponseEvent.
     */
    public void updateInfo(View view) {
        String name = ((EditText) findViewById(ViewIds.registration_name_edit)).getText().toString();
        String email = ((EditText) findViewById(ViewIds.registration_email)).getText().toString();
        String designation = ((EditText) findViewById(ViewIds.registration_designation)).getText().toString();
        String location = ((EditText) findViewById(ViewIds.registration_location)).getText().toString();
        if (validateInputs(name, email, designation, location)) {
            return;
        }
        // Saving comes before the request, so UserPrefs holds the new values even if the server
        // call later fails.
        saveUserInfo(name, email, designation, location);
        LoginRequests.updateUserDetails(this,name, email, designation, location);
    }

    /**
     * Returns true when an input is rejected, after one toast for the first failing check only, in
     * the order name, email, designation, location. For example, name "Al" (2 chars) fails at once
     * even if the email is also bad, and designation "Lead" (4 chars) misses the 5-character
     * minimum.
     */
    private boolean validateInputs(String name, String email, String designation, String location) {
        if (name.length() < 3) {
            Toast.makeText(this, StringIds.name_length_error, Toast.LENGTH_SHORT).show();
            return true;
        } else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, StringIds.email_error, Toast.LENGTH_SHORT).show();
            return true;
        } else if (designation.length() < 5) {
            Toast.makeText(this, StringIds.designation_length_error, Toast.LENGTH_SHORT).show();
            return true;
        }else if(location.length()==0){
            Toast.makeText(this, StringIds.location_length_error, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Each write uses the application context; the signature parts combine the new name, email and
     * location with the mobile number already stored.
     */
    private void saveUserInfo(String name, String email, String designation, String location) {
        UserPrefs.setName(getApplicationContext(), name);
        UserPrefs.setEmail(getApplicationContext(), email);
        UserPrefs.setDesignation(getApplicationContext(), designation);
        UserPrefs.setLocation(getApplicationContext(), location);
        UserPrefs.saveSignatureParts(getApplicationContext(), name, email, location, UserPrefs.getMobile(getApplicationContext()));
    }

    /**
     * Each watcher rewrites its counter view on every change as the current length over 40, so
     * typing "Anna" shows "4/40". The email and designation watchers below do the same with their
     * own counters.
     */
    TextWatcher nameLengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TextView nameTextLengthView = (TextView) findViewById(ViewIds.name_text_length);
            nameTextLengthView.setText(String.valueOf(s.length()) + "/40");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher emailLengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TextView emailTextLengthView = (TextView) findViewById(ViewIds.email_text_length);
            emailTextLengthView.setText(String.valueOf(s.length()) + "/40");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher designationLengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TextView designationTextLengthView = (TextView) findViewById(ViewIds.designation_text_length);
            designationTextLengthView.setText(String.valueOf(s.length()) + "/40");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Click handler that opens the location picker; the location field changes only when a
     * LocationSelectedEvent reaches onLocationSelected.
     */
    public void showLocationDialog(View view) {
        DialogUtils.showLocationDialog(this);
    }

    /**
     * Makes parts of the acceptance text clickable at fixed character offsets, so the string
     * resource must keep its link words at those positions. Indices 39 up to 53 open the privacy
     * policy, and index 58 to the end opens the EULA. LinkMovementMethod is what lets the TextView
     * pass taps to these spans.
     */
    private void setupEulaText() {
        String eulaStr = getString(StringIds.eula_pp_acceptance_text);
        SpannableString spannableString = new SpannableString(eulaStr);
        ClickableSpan eulaClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DialogUtils.showEulaDialog(RegistrationActivty.this);
            }
        };
        spannableString.setSpan(eulaClickableSpan, 58, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DialogUtils.showPrivacyPolicyDialog(RegistrationActivty.this);
            }
        };
        spannableString.setSpan(privacyPolicyClickableSpan, 39, 53,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ((TextView) findViewById(ViewIds.eula_pp_text)).setText(spannableString);
        ((TextView) findViewById(ViewIds.eula_pp_text)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Copies the chosen location into the location field; it runs on the main thread because it
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationSelectedEvent event)
    {
        ((TextView) findViewById(ViewIds.registration_location)).setText(event.getLocation());
    }

    /**
     * Sticky, so a LoginResponse posted before this subscriber registers is still delivered when
     * it does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void registrationResponseEvent(LoginResponse response)
    {
        // Removing the sticky event keeps the same response from being delivered again on a later
        // registration.
        EventBusProvider.getBus().removeStickyEvent(response);
        if (response.isSuccess()) {
            // On success the welcome flow runs first. Analytics then records the stored
            // registration date when it is non-empty and counts the install.
            LoginSuccessHandler.finishWithWelcome(this);
            String registerDate = UserPrefs.getRegisteredDate(this);
            if(!TextUtils.isEmpty(registerDate)) {
                AnalyticsTracker.getInstance(this).trackEvent("first_install_date", registerDate);
            }
            AnalyticsTracker.getInstance(this).countUsage("Installed app");

        } else {
            // The failure type picks the toast: 1 forbidden, 2 server error, 3 request failed, 4
            // no internet. Any other type shows nothing.
            switch (response.getType()) {
                case 1:
                    Toast.makeText(this, StringIds.forbidden_toast_text, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, StringIds.server_error_toast_text, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this, StringIds.request_failed_toast_text, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(this, StringIds.internet_not_available, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
