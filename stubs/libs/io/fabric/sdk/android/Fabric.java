// Stand-in for Fabric, the kit host, served by no registry: registers the Crashlytics kit given.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics kit) {
        Crashlytics.Registrar.register(kit);
    }
}
