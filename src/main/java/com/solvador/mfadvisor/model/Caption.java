/*
 * Serializable holder of a title, subtitle and footnote, used as display text inside serialized
 * objects such as FundSummary. The constructor routes each value through its setter, and any of
 * the three may be null.
 */
package com.solvador.mfadvisor.model;

import java.io.Serializable;

public class Caption implements Serializable {

    private String title;
    private String subtitle;
    private String footnote;

    public Caption(String title, String subtitle, String footnote) {
        setTitle(title);
        setSubtitle(subtitle);
        setFootnote(footnote);
    }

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

    public String getFootnote() {
        return footnote;
    }
    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }
}
