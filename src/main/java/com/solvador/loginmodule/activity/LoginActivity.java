/*
 * Takes a mobile number, starts the check that sends an OTP, and acts on the result. The login
 * button is enabled only while the input holds exactly ten characters. requestOtp saves the number
 * in UserPrefs, shows a progress bar and calls LoginRequests.checkMobileNumber. The answer arrives
 * on the event bus as a sticky CheckMobileResult, handled on the main thread, whose code selects
 * the OTP screen, a toast or a dialog. Result codes 1001 and 1002 from child screens are passed
 * up, and this activity finishes with them.
 */
package com.solvador.loginmodule.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.LoggedOutEvent;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.LoginResources;
import com.solvador.loginmodule.api.LoginRequests;
import com.solvador.loginmodule.model.CheckMobileResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppCompatActivity {

    /**
     * Set in requestOtp and passed to the request-access screen from the not-registered dialog.
     */
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoginResources.LayoutIds.activity_login);
        setupBackground();
        setupMobileInput();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky subscribers get the latest sticky event on register, so a result posted while the
        // activity was stopped is still delivered here.
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onStop() {
        EventBusProvider.getBus().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {                 // result of activity
        super.onActivityResult(requestCode, resultCode, data);
        // finishWithWelcome ends the login flow with 1001. Passing 1001 and 1002 on makes this
        // screen close with the same code. Any other code leaves it open.
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        } else if (resultCode == 1002) {
            setResult(1002);
            finish();
        }
    }

    private void setupBackground() {
        // The login_background drawable is set as the placeholder, so that image fills the view
        // while Picasso handles the load.
        Picasso.with(this)
                .load("null")
                .placeholder(LoginResources.DrawableIds.login_background)
                .into((ImageView) findViewById(LoginResources.ViewIds.login_background));
    }

    private void setupMobileInput() {
        ((EditText)findViewById(LoginResources.ViewIds.login_input_mobile)).addTextChangedListener(mobileWatcher);
    }

    /**
     * Takes a View so the layout can call it on a click. toggleSoftInput hides the keyboard if it
     * is already shown.
     */
    public void showKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * The watcher is built when the activity object is made, so it exists before setupMobileInput
     * attaches it in onCreate.
     */
    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { // the code for enabling and disabling the continue button
            // Only exactly ten characters enable the button: 9 or 11 leave it disabled.
            if(s.length() == 10) {                                                    // if the length of a mobile number is 10
                findViewById(LoginResources.ViewIds.button_login).setEnabled(true);   // enable continue button
            } else {
                findViewById(LoginResources.ViewIds.button_login).setEnabled(false);  // otherwise disable continue button
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)   // Method for successful logout
    public void onLoggedOut(LoggedOutEvent event) {
        // Removing the sticky event stops it from being delivered again each time onStart
        // registers.
        EventBusProvider.getBus().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)   // Method to move to otp verification
    public void moveToOtpVerification(CheckMobileResult event) {
        // The event is removed before the OTP screen opens, so OtpVerifyActivity, which also
        // subscribes to sticky CheckMobileResult, does not get this first result. It is also not
        // replayed when this screen restarts.
        EventBusProvider.getBus().removeStickyEvent(event);
        findViewById(LoginResources.ViewIds.login_progress_bar).setVisibility(View.GONE); // Hide the progress bar
        // Codes not handled below only hide the progress bar.
        if (event.getCode() == 0) {                                                      // Code 0 indicates successful otp call
            showOtpScreen(event);
        } else if (event.getCode() == 3) {                                               // Code 3 indicates failed request
            Toast.makeText(this, getString(LoginResources.StringIds.request_failed_toast_text), Toast.LENGTH_SHORT).show();  // Notify failed request
        } else if (event.getCode() == 4) {                                                // Code 4 indicates server error
            Toast.makeText(this, getString(LoginResources.StringIds.server_error_toast_text), Toast.LENGTH_SHORT).show();   // Notify server error
        } else if (event.getCode() == 1) {
            DialogUtils.showConfirmDialog(this,
                    getString(LoginResources.StringIds.mobile_not_registered_title),
                    getString(LoginResources.StringIds.user_not_registered_message),
                    "Request Access",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(LoginActivity.this, RequestAccessActivty.class);
                            intent.putExtra("mobile", mobileNumber);
                            // Request code 100 brings that screen's result to onActivityResult,
                            // which closes this screen on 1001 or 1002.
                            startActivityForResult(intent, 100);
                        }
                    }
            );
        } else if (event.getCode() == 6) {
            DialogUtils.showMessageDialog(this,
                    getString(LoginResources.StringIds.user_not_active_title),
                    getString(LoginResources.StringIds.user_not_active_message),
                    null,
                    null
            );
        } else if (event.getCode() == 5) {
            Toast.makeText(this, getString(LoginResources.StringIds.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    private void showOtpScreen(CheckMobileResult event) {                                      // Executes moving to otp screen
        // The event is not passed on; OtpVerifyActivity reads the number from UserPrefs, saved in
        // requestOtp.
        startActivityForResult(new Intent(this, OtpVerifyActivity.class), 100);
    }

    /**
     * Takes a View so the layout can call it when the login button is clicked.
     */
    public void beginLogin(View view) {
        requestOtp();
    }

    public void requestOtp() {
            mobileNumber = ((EditText)findViewById(LoginResources.ViewIds.login_input_mobile)).getText().toString();
            // Must be saved before the request, because OtpVerifyActivity reads this stored number
            // to build its message and to verify the OTP.
            UserPrefs.setMobile(getApplicationContext(), mobileNumber);
            // Stays visible until a CheckMobileResult arrives.
            findViewById(LoginResources.ViewIds.login_progress_bar).setVisibility(View.VISIBLE);
            LoginRequests.checkMobileNumber(this, mobileNumber, false);
    }
}
