// Stand-in for the Crashlytics core kit, served by no registry: records reported exceptions with
// the user fields in memory and prints them, unless disabled.
package com.crashlytics.android.core;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsCore {

    public final String[] user = new String[3];
    public final List<Throwable> reported = new ArrayList<>();
    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void logException(Throwable t) {
        if (!disabled && t != null) {
            reported.add(t);
            System.err.println("crash report (user " + user[0] + "): " + t);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
