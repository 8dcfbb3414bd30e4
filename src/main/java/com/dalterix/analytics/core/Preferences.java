/*
 * Wraps the private enprefs SharedPreferences file, which holds the unique id and the last seen
 * app version code; writes use commit, so they are on disk before the call returns.
 */
package com.dalterix.analytics.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Preferences {

    private SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("enprefs", Context.MODE_PRIVATE);
    }

    public void setUniqueId(String id) {
        Log.d("TAG", "setUniqueId: " + id);
        prefs.edit().putString("unique_id", id).commit();
    }


    /**
     * Returns -1 when no version code has been saved yet, which Enalytics treats as the first
     * recorded version.
     */
    public int getAppVersionCode() {
        return prefs.getInt("app_version_code", -1);
    }


    public void setAppVersionCode(int versionCode) {
        prefs.edit().putInt("app_version_code", versionCode).commit();
    }


}
