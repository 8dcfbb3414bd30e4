/*
 * Turns a Plan's trip into display text: the destination name, departure and arrival dates as
 * day-month-year, and the trip length in days. All values are worked out once in the constructor.
 * Setters exist for the dates and the day count, but the destination can only be set there.
 */
package com.solvador.mfadvisor.quotation_and_issuance.model;

import com.solvador.mfadvisor.model.Plan;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TravelDetails implements Serializable{
	private String destination = "";
	private String arrivalDate = "";
	private String days = "";
	private String departureDate = "";

	public TravelDetails(Plan plan) {
		this.destination = plan.getDestinationName();
		// "MMM" gives an abbreviated month name in the device's default locale, so the same date
		// prints differently by language, for example 05-Mar- and the four-digit year in English.
		// plan and both of its dates must not be null.
		setDepartureDate(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(plan.getStartDate()));
		setArrivalDate(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(plan.getEndDate()));
		// The day count is plan.getTripDays() rendered as text.
		setDays(String.valueOf(plan.getTripDays()));
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getDays()
	{
		return days;
	}
	public void setDays(String days)
	{
		this.days = days;
	}

	public String getDepartureDate()
	{
		return departureDate;
	}
	public void setDepartureDate(String departureDate)
	{
		this.departureDate = departureDate;
	}

	@Override
	public String toString()
	{
		// The destination is not included in this summary.
		return "ClassPojo [arrivaldate = "+ arrivalDate +", days = "+ days +", departuredate = "+ departureDate +"]";
	}

    public String getDestination() {
        return destination;
    }
}
