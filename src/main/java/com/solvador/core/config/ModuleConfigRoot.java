/*
 * Gson root of the bundled module config asset, holding the list under configs; the list stays
 * null when that key is absent.
 */
package com.solvador.core.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModuleConfigRoot {
    @Expose
    @SerializedName("configs")
    private List<ModuleConfig> configs = null;

    /**
     * @return The configs
     */
    public List<ModuleConfig> getConfigs() {
        return configs;
    }
}
