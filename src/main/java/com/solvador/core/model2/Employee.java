/*
 * Holds one employee entry from the server's reportee list. Gson fills the five string fields from
 * the snake_case keys in the annotations, and the class exposes them only through getters, with no
 * setters.
 */
package com.solvador.core.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Employee implements Serializable {
    @SerializedName("emp_code")
    private String empCode;

    @SerializedName("name")
    private String name;

    @SerializedName("api_user_name")
    private String apiUserName;

    @SerializedName("api_branchsign")
    private String apiBranchsign;

    @SerializedName("api_reference")
    private String apiReference;

    /**
     * Builds an Employee in code rather than through Gson; all five values are stored as given,
     * null included.
     */
    public Employee(String empCode, String name, String apiUserName, String apiBranchsign, String apiReference) {
        this.empCode = empCode;
        this.name = name;
        this.apiUserName = apiUserName;
        this.apiBranchsign = apiBranchsign;
        this.apiReference = apiReference;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getName() {
        return name;
    }

    public String getApiUserName() {
        return apiUserName;
    }

    public String getApiBranchsign() {
        return apiBranchsign;
    }

    public String getApiReference() {
        return apiReference;
    }
}
