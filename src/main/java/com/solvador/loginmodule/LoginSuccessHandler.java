package com.solvador.loginmodule;

import android.app.Activity;
import android.widget.Toast;

import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.api.model.OtpVerifyResponse;

import java.util.Date;

//This class contains the methods to handle activties from which a user needs to log in and then go to the previous activity
public class LoginSuccessHandler {
    /**
     * Result 1001 is forwarded by LoginActivity and OtpVerifyActivity, which then finish too, so
     * the whole login chain closes.
     */
    public static void finishWithWelcome(Activity fromActivity) {
        UserPrefs.setLoggedIn(fromActivity.getApplicationContext(), true);                             // mark the user as logged in
        fromActivity.setResult(1001);                                                                   // set the result code of the activity
        fromActivity.finish();                                                                          // finish the activity
        Toast.makeText(fromActivity, "Welcome, " + UserPrefs.getName(fromActivity)+"!", Toast.LENGTH_LONG).show();     // show the welcome message
    }

    /**
     * Stores the session and analytics, then finishes. A null user in the response throws when its
     * message is read.
     */
    public static void saveLoginSession(Activity fromActivity, OtpVerifyResponse response) {
        UserPrefs.setOtpVerified(fromActivity.getApplicationContext(), true);
        UserPrefs.saveTokens(fromActivity.getApplicationContext(), response.getToken());
        UserPrefs.saveUserProfile(fromActivity.getApplicationContext(), response.getUser());
        AppUtils.showMessage(fromActivity.getApplicationContext(), response.getUser().getMessage());
        // Records the current time in milliseconds since the epoch.
        AnalyticsTracker.getInstance(fromActivity).trackEvent("last_install_date", String.valueOf(new Date().getTime()));
        AnalyticsTracker.getInstance(fromActivity).countUsage("Logged in");
        AnalyticsTracker.getInstance(fromActivity).countUsage("Installed app");
        // Runs last, after every session value has been stored.
        finishWithWelcome(fromActivity);
    }
}
