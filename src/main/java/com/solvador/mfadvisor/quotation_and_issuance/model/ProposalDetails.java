/*
 * Groups the parts of one proposal: identity, travel, the insured passenger, the premium breakdown
 * under the name plan, and university details under the name otherDetails. It does no work of its
 * own. Every field starts null and is filled only by its setter, so reading a part before setting
 * it returns null.
 */
package com.solvador.mfadvisor.quotation_and_issuance.model;

import java.io.Serializable;

public class ProposalDetails implements Serializable{
	private IdentityDetails identity;
	private TravelDetails travelDetails;
	private PassengerDetails insured;
	private PremiumDetails plan;
	private UniversityDetails otherDetails;

	public IdentityDetails getIdentity ()
	{
		return identity;
	}

	public void setIdentity (IdentityDetails identity)
	{
		this.identity = identity;
	}

	public TravelDetails getTravelDetails() {
		return travelDetails;
	}
	public void setTravelDetails(TravelDetails travelDetails) {
		this.travelDetails = travelDetails;
	}

	public PassengerDetails getInsured ()
	{
		return insured;
	}

	public void setInsured (PassengerDetails insured)
	{
		this.insured = insured;
	}

	public PremiumDetails getPlan ()
	{
		return plan;
	}

	public void setPlan (PremiumDetails plan)
	{
		this.plan = plan;
	}

	public UniversityDetails getOtherDetails ()
	{
		return otherDetails;
	}

	public void setOtherDetails (UniversityDetails otherDetails)
	{
		this.otherDetails = otherDetails;
	}

	@Override
	public String toString()
	{
		// Each part is printed through its own toString, so the nested parts appear inside this
		// summary and unset parts show as "null".
		return "ClassPojo [identity = "+ identity +", traveldetails = "+ travelDetails +", insured = "+ insured +", plan = "+ plan +", otherdetails = "+ otherDetails +"]";
	}
}
