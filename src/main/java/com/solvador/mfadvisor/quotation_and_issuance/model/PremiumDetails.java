package com.solvador.mfadvisor.quotation_and_issuance.model;

import com.solvador.mfadvisor.model.Fund;
import com.solvador.mfadvisor.model.PlanItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Premium breakdown built from a Fund and its riders. All amounts are kept as strings made by
 * String.valueOf.
 */
public class PremiumDetails implements Serializable{
	private String baseCharges = "";
	private String totalBaseCharges = "";
	private String totalCharges = "";
	private String categoryCode = "";
	private String planCode = "";
	private ArrayList<PlanItem> riders = new ArrayList<>();
	private String serviceTax = "";
	private String productName = "";


	/**
	 * The riders list is stored by reference, so later changes to the caller's list show here. det
	 * and riders must not be null, since both are read directly.
	 */
	public PremiumDetails(Fund det, ArrayList<PlanItem> riders) {
		this.riders = riders;
		setProductName(det.getName());
		setPlanCode(det.getCategory());
		setCategoryCode(det.getRisk());
		setBaseCharges(String.valueOf(det.getRank()));

		// each rider adds its weight as a percentage of the base charge
		double totalRank = 0;
		for(PlanItem rider: riders) {
			totalRank += (rider.getWeight() * det.getRank())/100;
		}
		// Example: rank 1000 with riders weighted 10 and 5 gives totalRank 100 + 50 = 150. Total
		// base charges then become "1150.0" and service tax 0.15 × 1150 = "172.5".
		setTotalBaseCharges(String.valueOf(det.getRank() + totalRank));
		// Service tax is 15% of the rider-inclusive amount and is stored on its own; total charges
		// are set to the same value as total base charges.
		setServiceTax(String.valueOf(0.15 * (det.getRank() + totalRank)));
		setTotalCharges(String.valueOf(det.getRank() + totalRank));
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

	/**
	 * Returns the same list passed to the constructor, so edits through it change this object.
	 */
	public ArrayList<PlanItem> getRiders() {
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
		return "ClassPojo [basecharges = "+ baseCharges +", totalbasecharges = "+ totalBaseCharges +", totalcharges = "+ totalCharges +", categorycode = "+ categoryCode +", plancode = "+ planCode +", riders = "+ riders +", servicetax = "+ serviceTax +"]";
	}



    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getProductName(){
        return this.productName;
    }
}
