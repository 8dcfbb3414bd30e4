package com.solvador.mfadvisor.quotation_and_issuance.model;

import java.io.Serializable;

/**
 * The identity part of a policy request: the signing key, the user name and branch sign the
 * insurer portal knows the issuer by, the request's reference and the user's id (meid).
 */
public class IdentityDetails implements Serializable {
	private String sign;
	private String userName;
	private String branchSign;
	private String reference;
	private String meid;

	public IdentityDetails(String sign, String userName, String branchSign, String reference, String meid) {
		this.sign = sign;
		this.userName = userName;
		this.branchSign = branchSign;
		this.reference = reference;
		this.meid = meid;
	}

	public String getSign() {
		return sign;
	}

	public String getUserName() {
		return userName;
	}

	public String getBranchSign() {
		return branchSign;
	}

	public String getReference() {
		return reference;
	}

	public String getMeid() {
		return meid;
	}
}
