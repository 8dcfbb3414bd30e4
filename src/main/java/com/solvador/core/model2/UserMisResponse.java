/*
 * Wraps the getUserMisData reply, whose user object Gson maps to SalesPerformance; UserPrefs
 * stores that object as JSON.
 */
package com.solvador.core.model2;

import com.google.gson.annotations.SerializedName;
import com.solvador.core.data2.SalesPerformance;

public class UserMisResponse {

    @SerializedName("user")
    private SalesPerformance user;

    public SalesPerformance getUser() {
        return user;
    }
}
