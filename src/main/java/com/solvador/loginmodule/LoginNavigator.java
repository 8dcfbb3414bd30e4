package com.solvador.loginmodule;

import android.app.Activity;
import android.content.Intent;

import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.activity.LoginActivity;
import com.solvador.loginmodule.activity.RegistrationActivty;

//This class decides which activity to fire next depending on registration or otp status
public class LoginNavigator {

    /**
     * An OTP that is already verified skips straight to registration. Both screens use request
     * code 100 and report back with result codes 1001 or 1002.
     */
    public static void launchLoginScreen(Activity fromActivity) {
        if (UserPrefs.isOtpVerified(fromActivity.getApplicationContext())) {
            fromActivity.startActivityForResult(
                    new Intent(fromActivity, RegistrationActivty.class), 100);       // registration activity
        } else {
            fromActivity.startActivityForResult(
                    new Intent(fromActivity, LoginActivity.class), 100);            // login activity
        }
    }
}
