/*
 * Works out a quotation's premium breakdown once, in the constructor, and then serves it through
 * getters. The base charge is the plan premium, and each rider adds its percentage of that base.
 * That sum becomes both the total base charge and the total charge, and service tax is stored as
 * 15% of the same sum. The list passed in is kept as the same object and is returned by getRiders.
 */
package com.solvador.mfadvisor.quotation_and_issuance.model;

import com.solvador.mfadvisor.model.QuotationPlan;
import com.solvador.mfadvisor.model.Rider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Premium breakdown built from a QuotationPlan and its riders. All amounts are kept as strings made by
 * String.valueOf.
 */
public class PremiumDetails implements Serializable{
	private String baseCharges = "";
	private String totalBaseCharges = "";
	private String totalCharges = "";
	private String categoryCode = "";
	private String planCode = "";
	/**
	 * The constructor replaces this empty list with its argument. If the argument is null, the
	 * rider loop throws before any total is set.
	 */
	private ArrayList<Rider> riders = new ArrayList<>();
	private String serviceTax = "";
	private String productName = "";


	/**
	 * det must not be null, and neither may any rider in the list. An empty list leaves every
	 * total equal to the premium.
	 */
	public PremiumDetails(QuotationPlan det, ArrayList<Rider> riders) {
		this.riders = riders;
		setProductName(det.getName());
		setPlanCode(det.getPlanCode());
		setCategoryCode(det.getCategoryCode());
		setBaseCharges(String.valueOf(det.getPremium()));

		// each rider adds its percent of the base charge
		double totalRank = 0;
		for(Rider rider: riders) {
			totalRank += (rider.getPercent() * det.getPremium())/100;
		}
		// Example: premium 1000 with riders of 10 and 5 percent gives totalRank 100 + 50 = 150. Total
		// base charges then become "1150.0" and service tax 0.15 × 1150 = "172.5".
		setTotalBaseCharges(String.valueOf(det.getPremium() + totalRank));
		// The tax is worked out on the premium plus rider amounts, not on the premium alone.
		setServiceTax(String.valueOf(0.15 * (det.getPremium() + totalRank)));
		// The service tax is not added here, so totalCharges always holds the same text as
		// totalBaseCharges.
		setTotalCharges(String.valueOf(det.getPremium() + totalRank));
	}

	public String getBaseCharges() {
		return baseCharges;
	}
	public void setBaseCharges(String baseCharges) {
		this.baseCharges = baseCharges;
	}

	public String getTotalBaseCharges() {
		return totalBaseCharges;
	}
	public void setTotalBaseCharges(String totalBaseCharges) {
		this.totalBaseCharges = totalBaseCharges;
	}

	public String getTotalCharges() {
		return totalCharges;
	}
	public void setTotalCharges(String totalCharges) {
		this.totalCharges = totalCharges;
	}

	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getPlanCode() {
		return planCode;
	}
	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public ArrayList<Rider> getRiders() {
		return riders;
	}

	public String getServiceTax() {
		return serviceTax;
	}

	public void setServiceTax(String serviceTax) {
		this.serviceTax = serviceTax;
	}


	@Override
	public String toString()
	{
		// productName is not included in this summary, and riders print through the list's own
		// toString.
		return "ClassPojo [basecharges = "+ baseCharges +", totalbasecharges = "+ totalBaseCharges +", totalcharges = "+ totalCharges +", categorycode = "+ categoryCode +", plancode = "+ planCode +", riders = "+ riders +", servicetax = "+ serviceTax +"]";
	}



    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getProductName(){
        return this.productName;
    }
}
