/*
 * Mutable holder for one page's strings plus two Address objects; every field starts null and the
 * setters accept anything, including null.
 */
package com.solvador.mfadvisor.model;

/**
 * The tenure and liquidity page: its disclaimer, headings, intros and icons, and each fund's lines.
 */
public class Customer {
    private String occupation;
    private String name;
    private String email;
    private String phone;
    private String idNumber;
    private String gender;
    private String birthday;
    /**
     * The setter keeps the caller's Address reference, not a copy, so later changes to that
     * Address show through getHomeAddress.
     */
    private Address homeAddress;
    /**
     * Independent of homeAddress; the same Address may be set in both, and then one change shows
     * through both getters.
     */
    private Address workAddress;

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Address getHomeAddress() {
        return homeAddress;
    }

    /**
     * Passing null clears the lines, so readers of getHomeAddress must check for null before
     * reading line1 to line3.
     */
    public void setHomeAddress(Address homeAddress) {
        this.homeAddress = homeAddress;
    }

    public Address getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(Address workAddress) {
        this.workAddress = workAddress;
    }
}
