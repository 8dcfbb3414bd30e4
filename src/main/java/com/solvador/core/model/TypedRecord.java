package com.solvador.core.model;

import java.io.Serializable;

/**
 * BaseRecord with a caption, a description and an integer order.
 */
public class TypedRecord extends BaseRecord implements Serializable {
    private String caption;
    private String description;
    private int order;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShareText(String shareText) {
        this.caption = shareText;
    }

    // A PDF is requested by its description: pdf_url takes the place of the description text.
    public void setContentUrl(String contentUrl) {
        this.description = contentUrl;
    }

    public String getPdfDescription() {
        return description;
    }

    public void setPdfVersion(int pdfVersion) {
        this.order = pdfVersion;
    }
}
