/*
 * Fields are independent of each other: setting the dates does not update tripDays, and setting
 * dateOfBirth does not update age, so whoever sets one must also set the other. The four aliases
 * setTitle, setCreated, setCode and setUpdated write the same fields as the date setters. Every
 * setter stores its argument as given, with no range or null check.
 */
package com.solvador.mfadvisor.model;

import com.solvador.core.model2.Employee;

import java.util.ArrayList;
import java.util.Date;

/**
 * State of the travel quotation wizard, shared by its four steps: destination, travel dates and
 * day count, the traveller's age and date of birth, the optional issuer, the chosen plan
 * and its riders (items).
 */
public class Plan {

    /**
     * Zero until set, so an unset destination reads as id 0.
     */
    private int destinationId;
    private String destinationName;
    private String startDateText;
    private Date startDate;
    private String endDateText;
    private Date endDate;
    private int tripDays;
    private int age;
    private Date dateOfBirth;
    private String dateOfBirthText;
    private Employee issuer;
    private QuotationPlan selectedPlan;
    /**
     * Starts as an empty list, so getItems is non-null unless setItems(null) is called.
     */
    private ArrayList<Rider> items = new ArrayList<>();

    public int getDestinationId() {
        return destinationId;
    }
    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setStartDateText(String startDateText) {
        this.startDateText = startDateText;
    }

    public Date getStartDate() {
        return startDate;
    }
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDateText(String endDateText) {
        this.endDateText = endDateText;
    }

    public Date getEndDate() {
        return endDate;
    }
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    // The travel date picker (Utility) sets the start and end under these names.
    public void setTitle(String startDateText) {
        // Each alias delegates to the named setter, so the date text and the Date are written in
        // one place whichever name is used.
        setStartDateText(startDateText);
    }
    public void setCreated(Date startDate) {
        setStartDate(startDate);
    }
    public void setCode(String endDateText) {
        setEndDateText(endDateText);
    }
    public void setUpdated(Date endDate) {
        setEndDate(endDate);
    }

    /** Days of travel, both ends counted (Utility.validateDateRange). */
    public int getTripDays() {
        // Returned as stored; nothing here computes it from startDate and endDate, so it goes
        // stale if the dates change without a new setTripDays.
        return tripDays;
    }
    public void setTripDays(int tripDays) {
        this.tripDays = tripDays;
    }

    public int getAge() {
        return age;
    }
    /**
     * Also stored, not derived from dateOfBirth.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }
    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfBirthText() {
        return dateOfBirthText;
    }
    public void setDateOfBirthText(String dateOfBirthText) {
        this.dateOfBirthText = dateOfBirthText;
    }

    public Employee getIssuer() {
        return issuer;
    }
    public void setIssuer(Employee issuer) {
        this.issuer = issuer;
    }

    public QuotationPlan getSelectedPlan() {
        return selectedPlan;
    }
    public void setSelectedPlan(QuotationPlan selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    public ArrayList<Rider> getItems() {
        return items;
    }
    public void setItems(ArrayList<Rider> items) {
        // Replaces the list reference, so the caller's list becomes the wizard's own and later
        // edits to it show through getItems.
        this.items = items;
    }
}
