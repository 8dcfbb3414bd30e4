/*
 * Lets a user ask for access: the screen reuses the registration layout, shows the mobile number
 * passed in the "mobile" intent extra, hides the EULA text and prefills a default designation. The
 * submit handler updateInfo validates the four fields and passes them, with that mobile number, to
 * LoginRequests.requestRegistration without storing anything in UserPrefs. The reply arrives as a
 * sticky OtpResponse on the event bus: success shows a message dialog whose Ok button closes the
 * screen, and failure shows a toast. The location field is filled from a LocationSelectedEvent.
 */
package com.solvador.loginmodule.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.LocationSelectedEvent;
import com.solvador.core.display.DialogUtils;
import com.solvador.loginmodule.LoginResources;
import com.solvador.loginmodule.LoginResources.StringIds;
import com.solvador.loginmodule.LoginResources.ViewIds;
import com.solvador.loginmodule.api.LoginRequests;
import com.solvador.loginmodule.model.OtpResponse;
import com.solvador.sync.ui.SyncActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestAccessActivty extends SyncActivity {

    /**
     * Set once in handleIntent from the "mobile" extra; updateInfo sends it unchanged with the
     * request.
     */
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void handleIntent(Intent intent) {
        // The layout is shared with RegistrationActivty, so the same ViewIds apply here.
        setContentView(LoginResources.LayoutIds.activity_registration);
        mobileNumber = intent.getStringExtra("mobile");
        // Without the extra the screen shows an error toast and finishes; finish() does not stop
        // onCreate, which simply returns after handleIntent.
        if (mobileNumber == null) {
            Toast.makeText(this, StringIds.error, Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            showMobileNumberText();
            // Watchers go on before prefillDesignation, so the designation counter shows the
            // default's length at once.
            attachTextWatchers();
            prefillDesignation();
            hideEulaText();
            // Result code 1002 is set up front, so the caller gets it whichever way the screen
            // later closes, by back or by the success dialog.
            this.setResult(1002);
        }
    }

    private void prefillDesignation() {
        ((EditText)findViewById(ViewIds.registration_designation)).setText(StringIds.default_designation);
    }

    private void attachTextWatchers() {
        ((EditText) findViewById(ViewIds.registration_name_edit)).addTextChangedListener(nameLengthWatcher);
        ((EditText) findViewById(ViewIds.registration_email)).addTextChangedListener(emailLengthWatcher);
        ((EditText) findViewById(ViewIds.registration_designation)).addTextChangedListener(designationLengthWatcher);
    }

    private void showMobileNumberText() {
        ((TextView) findViewById(ViewIds.registration_mobile_number)).setText(mobileNumber);
    }

    /**
     * Reads and validates the fields as RegistrationActivty.updateInfo does, but saves nothing
     * locally. The request carries the mobile number from the intent rather than from UserPrefs.
     */
    public void updateInfo(View view) {
        String name = ((EditText) findViewById(ViewIds.registration_name_edit)).getText().toString();
        String email = ((EditText) findViewById(ViewIds.registration_email)).getText().toString();
        String designation = ((EditText) findViewById(ViewIds.registration_designation)).getText().toString();
        String location = ((EditText) findViewById(ViewIds.registration_location)).getText().toString();
        if (validateInputs(name, email, designation, location)) {
            return;
        }
        LoginRequests.requestRegistration(this, name, mobileNumber, email, designation, location);
    }

    /**
     * Returns true when a field is rejected, after a toast for the first failing check: name under
     * 3 characters, email not matching EMAIL_ADDRESS, designation under 5 characters, or empty
     * location. For example, name "Jo" stops at the first check.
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
     * Shows the live name length over 40, so "Jo" gives "2/40"; the email and designation watchers
     * do the same for their counters.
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

    public void showLocationDialog(View view) {
        DialogUtils.showLocationDialog(this);
    }

    /**
     * GONE removes the acceptance text from the layout entirely, so unlike INVISIBLE it takes up
     * no space.
     */
    private void hideEulaText() {
        findViewById(ViewIds.eula_pp_text).setVisibility(View.GONE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationSelectedEvent event)
    {
        ((TextView) findViewById(ViewIds.registration_location)).setText(event.getLocation());
    }

    /**
     * Sticky, so an OtpResponse posted before this subscriber registers is still delivered; it is
     * removed at once so it is handled a single time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void requestResponseEvent(OtpResponse response)
    {
        EventBusProvider.getBus().removeStickyEvent(response);
        if (response.isSuccess()) {
            // The screen stays open until the dialog's Ok is tapped, which then finishes it with
            // the result code set in handleIntent.
            DialogUtils.showMessageDialog(this, getString(StringIds.request_access_success_title),
                    getString(StringIds.request_access_success_message), "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestAccessActivty.this.finish();
                        }
                    });
        } else {
            // Failure types 1 to 4 map to the forbidden, server error, request failed and
            // no-internet toasts; any other type is ignored.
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
