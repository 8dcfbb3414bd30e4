// Stand-in for the Freshchat SDK's user profile (see Freshchat.java).
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    private String firstName;
    private String email;
    private String phone;
    private String restoreId;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Drops the country code, unlike the Freshchat SDK, which keeps it.
     */
    public void setPhone(String countryCode, String phone) {
        this.phone = phone;
    }

    public String getRestoreId() {
        return restoreId;
    }
}
