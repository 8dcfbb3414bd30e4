/*
 * Describes the insured traveller on a proposal: name, age, relation, date of birth, nominee,
 * passport and a nested ContactDetails. Only age and date of birth come from the Plan given to the
 * constructor. The other text fields start as "" and are filled through setters, while
 * contactDetails stays null until setContactDetails is called. A ProposalDetails holds this object
 * as its insured part.
 */
package com.solvador.mfadvisor.quotation_and_issuance.model;

import com.solvador.mfadvisor.model.Plan;

import java.io.Serializable;

public class PassengerDetails implements Serializable{
	private String travellerTagNumber = "";
	/**
	 * Unlike the string fields, this one has no default, so getContactDetails returns null and
	 * toString prints "null" until it is set.
	 */
	private ContactDetails contactDetails;
	private String name = "";
	private String age = "";
	private String relation = "";
	private String dateOfBirth = "";
	private String nominee = "";
	private String passengerReference = "";
	private String passport = "";
	private String pastIllness = "";

	/**
	 * Age is plan.getAge() turned into text, and date of birth is plan.getDateOfBirthText() taken as is.
	 * plan must not be null.
	 */
	public PassengerDetails(Plan plan) {
		setAge(String.valueOf(plan.getAge()));
		// The date-of-birth text is stored unchanged, so its format is whatever Plan produces.
		setDateOfBirth(plan.getDateOfBirthText());
	}

	public String getTravellerTagNumber ()
	{
		return travellerTagNumber;
	}

	public ContactDetails getContactDetails() {
		return contactDetails;
	}
	public void setContactDetails(ContactDetails contactDetails) {
		this.contactDetails = contactDetails;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}

	public String getRelation()
	{
		return relation;
	}

	public void setRelation(String relation)
	{
		this.relation = relation;
	}

	public String getDateOfBirth()
	{
		return dateOfBirth;
	}
	public void setDateOfBirth(String dateOfBirth)
	{
		this.dateOfBirth = dateOfBirth;
	}

	public String getNominee ()
	{
		return nominee;
	}
	public void setNominee(String nominee) {
		this.nominee = nominee;
	}

	public String getPassengerReference ()
	{
		return passengerReference;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getPastIllness() {
		return pastIllness;
	}

	@Override
	public String toString()
	{
		// The contact part is printed through its own toString, so the output embeds a second
		// "ClassPojo [...]" block, or "null" when it is unset.
		return "ClassPojo [trawelltagnumber = "+ travellerTagNumber +", contactdetails = "+ contactDetails +", name = "+ name +", age = "+ age +", relation = "+ relation +", dateofbirth = "+ dateOfBirth +", nominee = "+ nominee +", passengerreference = "+ passengerReference +", passport = "+ passport +", pastillness = "+ pastIllness +"]";
	}
}
