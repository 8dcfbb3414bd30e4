package com.solvador.core.model;

import java.io.Serializable;

/**
 * BaseRecord with share text and content URL strings; both are null until set.
 */
public class VideoRecord extends BaseRecord implements Serializable {
    private String shareText;
    private String contentUrl;


    public String getShareText() {
        return this.shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

}
