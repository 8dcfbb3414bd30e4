/*
 * Holds a preference key constant and returns a fixed API key string, whatever context is passed.
 */
package com.solvador.loginmodule;

import android.content.Context;

public class LoginConfig {

    public static final String prefKey = "a";


    public static String getApiKey(Context context) {
        return "YOUR_API_KEY";
    }
}
