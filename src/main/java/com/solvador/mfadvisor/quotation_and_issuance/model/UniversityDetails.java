/*
 * Holds a university's name and address and a policy comment as strings that default to "". They
 * can be read through getters and a toString summary. A ProposalDetails holds this object as its
 * otherDetails part.
 */
package com.solvador.mfadvisor.quotation_and_issuance.model;

import java.io.Serializable;

public class UniversityDetails implements Serializable{
	private String universityAddress = "";
	private String policyComment = "";
	private String universityName = "";

	public String getUniversityAddress ()
		{
			return universityAddress;
		}

	public String getPolicyComment()
		{
			return policyComment;
		}

	public String getUniversityName() {
			return universityName;
		}

	@Override
	public String toString()
	{
		return "ClassPojo [universityaddress = "+ universityAddress +", policycomment = "+ policyComment +", universityname = "+ universityName +"]";
	}

}
