/*
 * Gson entry for one named module switch; enabled is a boxed Boolean, so a missing key leaves it
 * null, which isLoginEnabled treats as disabled.
 */
package com.solvador.core.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModuleConfig {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("enabled")
    private Boolean enabled;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The enabled
     */
    public Boolean getEnabled() {
        return enabled;
    }
}
