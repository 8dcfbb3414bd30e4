package com.dalterix.solvador.utility;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.callbacks.ErrorCallback;

public class CrashReporter implements ErrorCallback {

    private static CrashReporter instance = new CrashReporter();
    private static Crashlytics crashlytics;

    public static ErrorCallback getInstance() {
        return instance;
    }

    @Override
    public void onError(Exception e) {
        // Logs only once the Crashlytics instance is available. Failures while logging are printed
        // and never rethrown.
        try {
            if (crashlytics != null || (crashlytics = Crashlytics.getInstance()) != null) {
                Crashlytics.logException(e);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
