/*
 * Poster variant of BaseRecord holding a share text and a content URL, each null until its setter
 * runs; serializable like DirectoryRecord, PdfRecord and VideoRecord.
 */
package com.solvador.core.model;

import java.io.Serializable;

public class PosterRecord extends BaseRecord implements Serializable
{
	private String shareText;
	
	private String contentUrl;

	/**
	 * Returns the inherited protected id, the same value BaseRecord.getId gives.
	 */
	@Override
	public long getId() {
		return id;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setShareText(String shareText)
	{
		this.shareText = shareText;
	}

	public String getShareText() {
		return shareText;
	}

	public String getContentUrl() {
		return contentUrl;
	}
}
