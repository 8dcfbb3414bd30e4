package com.solvador.core.model;

import java.io.Serializable;

public class NamedRecord extends BaseRecord implements Serializable
{
	private String remark;
	
	private String tag;

	/**
	 * Returns the inherited protected id, the same value BaseRecord.getId gives.
	 */
	@Override
	public long getId() {
		return id;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getShareText() {
		return remark;
	}

	public void setShareText(String shareText) {
		this.remark = shareText;
	}

	public String getContentUrl() {
		return tag;
	}

	public void setContentUrl(String contentUrl) {
		this.tag = contentUrl;
	}
}
