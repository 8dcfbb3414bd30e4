/*
 * Receives a user's profile from JSON through Gson, which fills the private fields by reflection
 * using the @SerializedName keys, since the class has no setters or explicit constructor. Callers
 * then read values through getters only, so after parsing the object cannot be changed through its
 * own methods. toString renders a subset of the fields as text.
 */
package com.solvador.core.data2;

import com.google.gson.annotations.SerializedName;

/**
 * With only the implicit constructor, any key missing from the JSON leaves its field at null for
 * Strings and 0 for ints.
 */
public class UserProfile {

    @SerializedName("user_type_id")
    private int userTypeId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("registered_status")
    private int registeredStatus;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("unique_id")
    private String uniqueId;
    @SerializedName("mobile_number")
    private String mobileNumber;
    @SerializedName("security_key")
    private String securityKey;
    @SerializedName("signature")
    private String signature;
    @SerializedName("fcm")
    private String fcm;
    @SerializedName("profile_img_url")
    private String profileImgUrl;
    @SerializedName("location")
    private String location;
    @SerializedName("designation")
    private String designation;
    @SerializedName("registered_date")
    private String registeredDate;
    @SerializedName("branch_name")
    private String branchName;
    @SerializedName("reporting_employee_id")
    private int reportingEmployeeId;
    @SerializedName("api_sign")
    private String apiSign;
    @SerializedName("api_branchsign")
    private String apiBranchSign;
    @SerializedName("api_user_name")
    private String apiUserName;
    @SerializedName("api_reference")
    private String apiReference;
    /**
     * emp_code is read into a String here, while SalesPerformance binds the same key to an int, so
     * values moving between the two types need conversion.
     */
    @SerializedName("emp_code")
    private String empCode;
    @SerializedName("message")
    private String message;


    public String getMessage() {
        return message;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getApiSign() {
        return apiSign;
    }

    public String getApiBranchSign() {
        return apiBranchSign;
    }

    public String getApiUserName() {
        return apiUserName;
    }

    public String getApiReference() {
        return apiReference;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getReportingEmployeeId() {
        return reportingEmployeeId;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public String getSignature() {
        return signature;
    }

    public String getFcm() {
        return fcm;
    }

    public int getRegisteredStatus() {
        return registeredStatus;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getDesignation() {
        return designation;
    }

    /**
     * Builds the text by concatenation, so a null String field prints as 'null' inside its quotes.
     * It uses the label UserDataObjectFromServer and the key updated_user_details_previously for
     * registeredStatus. It leaves out uniqueId, registeredDate, branchName, reportingEmployeeId,
     * empCode, message and the four api fields.
     */
    @Override
    public String toString() {
        return "UserDataObjectFromServer{" +
                "user_type_id=" + getUserTypeId() +
                ", user_id=" + getUserId() +
                ", updated_user_details_previously=" + getRegisteredStatus() +
                ", name='" + getName() + '\'' +
                ", email='" + getEmail() + '\'' +
                ", mobile_number='" + getMobileNumber() + '\'' +
                ", security_key='" + getSecurityKey() + '\'' +
                ", signature='" + getSignature() + '\'' +
                ", fcm='" + getFcm() + '\'' +
                ", profile_img_url='" + getProfileImgUrl() + '\'' +
                ", location='" + getLocation() + '\'' +
                ", designation='" + getDesignation() + '\'' +
                '}';
    }

    /**
     * getUniqueId and getRegisteredDate return fields that toString omits, so their values are
     * seen only when read directly.
     */
    public String getUniqueId() {
        return uniqueId;
    }

    public String getRegisteredDate() {
        return registeredDate;
    }
}
