/*
 * Reads module switches from a bundled JSON asset once and caches them by name. Lookups such as
 * isLoginEnabled then answer from that cache.
 */
package com.solvador.core.config;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.solvador.core.display.Tracker;

import java.io.InputStream;
import java.util.HashMap;

public class ModuleConfigManager {
    /**
     * Built on first lookup and kept for the life of the process.
     */
    private static HashMap<String, ModuleConfig> configCache;

    private static HashMap<String, ModuleConfig> getConfigMap(Context context) {
        if (configCache == null) {
            configCache = new HashMap<>();

            // A failed load leaves the map empty, and it stays empty because the null check above
            // no longer passes.
            populateMap(loadModuleConfig(context), configCache);
        }
        return configCache;
    }

    private static void populateMap(ModuleConfigRoot root, HashMap<String, ModuleConfig> configMap) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getConfigs().size(); i++) {
            ModuleConfig current = root.getConfigs().get(i);

            // Entries are keyed by name, so a later duplicate name replaces an earlier one.
            configMap.put(current.getName(), current);
        }
    }

    public static ModuleConfigRoot loadModuleConfig(Context context) {
        ModuleConfigRoot root = null;

        try {
            InputStream is = context.getAssets().open("config/module_config.json");
            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String jsonString = new String(buffer, "UTF-8");

            root = new Gson().fromJson(jsonString, ModuleConfigRoot.class);
        } catch (Exception e) {
            Crashlytics.logException(e);

            Tracker.trackScreen("Parsing exception", e.toString());
        }

        return root;
    }

    public static boolean isLoginEnabled(Context context) {
        HashMap<String, ModuleConfig> configMap = getConfigMap(context);

        ModuleConfig config = configMap.get("login");

        // Boolean.TRUE.equals returns false for null, so an absent entry or an unset flag both
        // mean disabled.
        return config != null && Boolean.TRUE.equals(config.getEnabled());
    }
}
