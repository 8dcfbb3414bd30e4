// Stand-in for the Crashlytics crash-report kit, served by no registry: keeps the user fields and
// the reported exceptions in memory and prints each report, so the app's calls run.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    private static Crashlytics instance;
    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static Crashlytics getInstance() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    /** The hook Fabric.with uses to make a kit the current one. */
    public static class Registrar {
        public static void register(Crashlytics kit) {
            instance = kit;
        }
    }

    public static void logException(Throwable t) {
        getInstance().core.logException(t);
    }

    public static void setUserIdentifier(String id) {
        getInstance().core.user[0] = id;
    }

    public static void setUserName(String name) {
        getInstance().core.user[1] = name;
    }

    public static void setUserEmail(String email) {
        getInstance().core.user[2] = email;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
