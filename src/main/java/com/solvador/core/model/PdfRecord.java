package com.solvador.core.model;

import java.io.Serializable;

/**
 * BaseRecord with a share text, a PDF URL and an integer PDF version.
 */
public class PdfRecord extends BaseRecord implements Serializable {
    private String shareText;
    private String pdfUrl;
    private int pdfVersion;

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getPdfVersion() {
        return pdfVersion;
    }

    public void setPdfVersion(int pdfVersion) {
        this.pdfVersion = pdfVersion;
    }
}
