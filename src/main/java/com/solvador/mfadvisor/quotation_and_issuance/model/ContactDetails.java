/*
 * Holds one person's postal, email and phone contact as plain strings for the quotation and
 * issuance model, with a getter and setter for most fields. Every field starts as an empty string,
 * so a fresh instance returns "" rather than null until a setter stores null. PassengerDetails
 * holds one of these as its contact part, and both classes are Serializable.
 */
package com.solvador.mfadvisor.quotation_and_issuance.model;

import java.io.Serializable;

public class ContactDetails implements Serializable{
	/**
	 * The pincode is kept as free text, so any leading zeros survive, and the setter does no
	 * checks.
	 */
	private String pincode = "";
	private String emailAddress = "";
	private String address1 = "";
	private String address2 = "";
	private String phoneNo = "";
	private String city = "";
	private String district = "";
	private String state = "";
	private String country = "";
	private String mobile = "";

	public String getPincode ()
	{
		return pincode;
	}

	public void setPincode (String pincode)
	{
		this.pincode = pincode;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public String getState ()
	{
		return state;
	}

	public void setState (String state)
	{
		this.state = state;
	}

	public String getAddress1 ()
	{
		return address1;
	}

	public void setAddress1 (String address1)
	{
		this.address1 = address1;
	}

	public String getAddress2 ()
	{
		return address2;
	}

	public void setAddress2 (String address2)
	{
		this.address2 = address2;
	}

	public String getDistrict ()
	{
		return district;
	}

	public void setDistrict (String district)
	{
		this.district = district;
	}

	public String getPhoneNo ()
	{
		return phoneNo ;
	}

	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	public String getCountry() {
		return country;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}

	@Override
	public String toString()
	{
		// The summary uses lower-case labels and a fixed "ClassPojo" prefix instead of the class
		// name. Each value is joined in as is, so a null field prints as "null".
		return "ClassPojo [pincode = "+ pincode +", emailaddress = "+ emailAddress +", state = "+ state +", address1 = "+ address1 +", address2 = "+ address2 +", district = "+ district +", phoneno = "+ phoneNo +", city = "+ city +", country = "+ country +", mobile = "+ mobile +"]";
	}
}
