/*
 * Mutable holder of five page strings: title, subtitle, disclaimer, footer and label. It has no
 * constructor of its own, so every field is null until its setter runs, and unlike Caption it is
 * not Serializable.
 */
package com.solvador.mfadvisor.model;

public class PageText {

    private String title;
    private String subtitle;
    private String disclaimer;
    private String footer;
    private String label;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDisclaimer() {
        return disclaimer;
    }
    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getFooter() {
        return footer;
    }
    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
