/*
 * Maps the getReporteeData reply: a numeric status code plus the list of Employee entries under
 * the users key, which is null when that key is absent.
 */
package com.solvador.core.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReporteeResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("users")
    private ArrayList<Employee> users;

    public int getCode() {
        return code;
    }

    public ArrayList<Employee> getUsers() {
        return users;
    }
}
