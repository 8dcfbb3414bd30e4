package com.solvador.core.model;

import java.io.Serializable;

/**
 * BaseRecord with address and phone strings; both are null until set.
 */
public class ContactRecord extends BaseRecord implements Serializable {
    private String address;
    private String phone;


    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setShareText(String shareText) {
        this.address = shareText;
    }

    public String getContentUrl() {
        return phone;
    }

    public void setContentUrl(String contentUrl) {
        this.phone = contentUrl;
    }
}
