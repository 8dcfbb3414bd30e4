/*
 * Checks the OTP for the mobile number saved in UserPrefs and lets the user resend it, if needed
 * to another number. Once the OTP input holds four characters, otpWatcher shows a progress bar and
 * calls LoginRequests.verifyOtp. An SMS Retriever broadcast can fill that input itself: the
 * receiver cuts the code from the message and posts an OtpSmsEvent, and onAutoReadOtp writes it
 * into the field. Check results come back as sticky bus events on the main thread and are handled
 * by their code. The SMS receiver and the bus subscription both start in onStart and end in
 * onStop.
 */
package com.solvador.loginmodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.OtpCheckResultEvent;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.LoginResources;
import com.solvador.loginmodule.api.LoginRequests;
import com.solvador.loginmodule.model.CheckMobileResult;
import com.solvador.loginmodule.model.OtpSmsEvent;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtpVerifyActivity extends AppCompatActivity {

    /**
     * Set by resendOtp and saved as the mobile number when the resend check returns code 0.
     */
    private String resendNumber;

    /**
     * A new receiver is built on every onStart, and onStop unregisters the one held here.
     */
    private BroadcastReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoginResources.LayoutIds.activity_verify_otp);
        showWrongNumberMessage();
        bindInputWatchers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerSmsReceiver(this);
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onStop() {
        EventBusProvider.getBus().unregister(this);
        // unregisterReceiver throws for a receiver that is not registered, so it runs only when
        // one was created.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onStop();
    }

    /**
     * UserPrefs must hold a number, which LoginActivity.requestOtp saves before opening this
     * screen. Every occurrence of the placeholder string in the message is replaced with it.
     */
    private void showWrongNumberMessage() {
        String messageRaw = getString(LoginResources.StringIds.wrong_mobile_number_message);
        String mobile = UserPrefs.getMobile(getApplicationContext());
        String message = messageRaw.replace(getString(LoginResources.StringIds.mobile_number_placeholder), mobile);

        ((TextView) findViewById(LoginResources.ViewIds.resend_otp_message)).setText(message);
    }

    private void bindInputWatchers() {
        ((EditText) findViewById(LoginResources.ViewIds.otp_resend_input)).addTextChangedListener(resendWatcher);
        ((EditText) findViewById(LoginResources.ViewIds.login_input_otp)).addTextChangedListener(otpWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {                                 // result of activity
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 and 1002 are passed up so LoginActivity, which started this screen with request
        // code 100, also finishes with the same code.
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        } else if (resultCode == 1002) {
            setResult(1002);
            finish();
        }
    }

    public void showKeyboard(View view) {
        ((EditText) findViewById(LoginResources.ViewIds.login_input_otp)).requestFocus();
        ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public void verifyOtp(String otp) {
        // Always uses the stored number rather than the input; after a successful resend that is
        // resendNumber.
        LoginRequests.verifyOtp(this, UserPrefs.getMobile(this), otp);
    }

    public void resendOtp(View view) {
        resendNumber = ((EditText) findViewById(LoginResources.ViewIds.otp_resend_input)).getText().toString();
        LoginRequests.checkMobileNumber(
                this,
                resendNumber,
                resendNumber.equals(UserPrefs.getMobile(this))
        );

        ((EditText) findViewById(LoginResources.ViewIds.otp_resend_input)).setText("");
    }

    TextWatcher resendWatcher = new TextWatcher() {                             // Checks the length of the mobile number while resend and enables resend button
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only exactly ten characters enable resend.
            if (s.length() == 10) {
                findViewById(LoginResources.ViewIds.button_resend_otp).setEnabled(true);
            } else {
                findViewById(LoginResources.ViewIds.button_resend_otp).setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher otpWatcher = new TextWatcher() {                                // Starts the verification once the OTP has 4 digits
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires each time the text reaches exactly four characters: deleting a digit and
            // typing it again sends a new verification, and so does text set by onAutoReadOtp.
            if (s.length() == 4) {
                findViewById(LoginResources.ViewIds.otp_progress_bar).setVisibility(View.VISIBLE);
                verifyOtp(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Not sticky, so a code posted while this activity is unregistered is not delivered later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoReadOtp(OtpSmsEvent event) {
        ((EditText) findViewById(LoginResources.ViewIds.login_input_otp)).setText(event.getCode().trim());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void checkMobileNumberEvent(CheckMobileResult event) {
        // Removed so a restart does not replay it. The first result from LoginActivity is removed
        // there, so this handler sees results of resendOtp.
        EventBusProvider.getBus().removeStickyEvent(event);
        if (event.getCode() == 0) {                                                 // Successful otp call
            // The int overload of makeText looks up the otp_sent string resource itself.
            Toast.makeText(this, LoginResources.StringIds.otp_sent, Toast.LENGTH_SHORT).show();  // Show OTP sent
            UserPrefs.setMobile(getApplicationContext(), resendNumber);
            // Stores the new number first, so the message now shows the number the OTP was resent
            // to.
            showWrongNumberMessage();
        } else if (event.getCode() == 3) {                                          // Failed request
            Toast.makeText(this, getString(LoginResources.StringIds.request_failed_toast_text), Toast.LENGTH_SHORT).show();    //Show Request failed
        } else if (event.getCode() == 4) {                                          // Server error
            Toast.makeText(this, getString(LoginResources.StringIds.server_error_toast_text), Toast.LENGTH_SHORT).show();      //Show server error
        } else if (event.getCode() == 1) {                                          // Mobile number not registered
            DialogUtils.showMessageDialog(this,
                    getString(LoginResources.StringIds.mobile_not_registered_title),
                    getString(LoginResources.StringIds.user_not_registered_message),
                    null,
                    null
            );
        } else if (event.getCode() == 6) {                                          // Mobile number not active
            DialogUtils.showMessageDialog(this,
                    getString(LoginResources.StringIds.user_not_active_title),
                    getString(LoginResources.StringIds.user_not_active_message),
                    null,
                    null
            );
        } else if (event.getCode() == 5) {                                          // No Internet.
            Toast.makeText(this, getString(LoginResources.StringIds.internet_not_available), Toast.LENGTH_SHORT).show();      // Show internet not avlbl
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCheckOtp(OtpCheckResultEvent event) {                             // result of the OTP check
        EventBusProvider.getBus().removeStickyEvent(event);
        // The progress bar shown by otpWatcher is hidden for every code, including ones not
        // handled below.
        findViewById(LoginResources.ViewIds.otp_progress_bar).setVisibility(View.GONE);
        // Code 0 only records the analytics event, and nothing here leaves the screen.
        if (event.getCode() == 0) {                                                 // successful check
            AnalyticsTracker.getInstance(this).countUsage("OTP Verification Success");
        } else if (event.getCode() == 3) {                                          // failed request
            Toast.makeText(this, getString(LoginResources.StringIds.request_failed_toast_text), Toast.LENGTH_SHORT).show();
        } else if (event.getCode() == 4) {                                          // server error
            Toast.makeText(this, getString(LoginResources.StringIds.server_error_toast_text), Toast.LENGTH_SHORT).show();
        } else if (event.getCode() == 1) {                                          // OTP mismatch
            Toast.makeText(this, LoginResources.StringIds.otp_mismatch, Toast.LENGTH_SHORT).show();
        } else if (event.getCode() == 5) {
            Toast.makeText(this, getString(LoginResources.StringIds.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    public void registerSmsReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        this.smsReceiver = createSmsReceiver(intentFilter);
        // With this permission only senders holding it can deliver to the receiver, which is
        // registered on the context passed in.
        context.registerReceiver(smsReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }

    public BroadcastReceiver createSmsReceiver(final IntentFilter intentFilter) {

        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        Status smsRetrieverStatus = ((Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS"));

                        // Status code 0 is CommonStatusCodes.SUCCESS; any other status leaves the
                        // field untouched.
                        if (smsRetrieverStatus != null && smsRetrieverStatus.getStatusCode() == 0) {

                            String messageBody = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                            if (!TextUtils.isEmpty(messageBody)) {
                                // the 4-digit code follows "OTP" and one separator character
                                int otpIndex = messageBody.indexOf("OTP");
                                int startFrom = otpIndex + 4;
                                // For "Your OTP:1234 ..." indexOf returns 5 and startFrom is 9, so
                                // substring(9, 13) is "1234". The bounds check keeps substring in
                                // range, and a missing "OTP" (index -1) posts nothing. Only the
                                // first "OTP" is used.
                                if (otpIndex >= 0 && startFrom + 4 <= messageBody.length()) {
                                    String otpCode = messageBody.substring(startFrom, startFrom + 4);
                                    EventBusProvider.getBus().post(new OtpSmsEvent(otpCode));
                                }
                            }
                        }
                    }
                }
            }
        };
    }
}
