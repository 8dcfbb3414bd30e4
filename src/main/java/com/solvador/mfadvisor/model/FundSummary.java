/*
 * Serializable summary of one fund for display: an id, name and code, plus an AmountPair detail, a
 * SuggestionSection, a KeyValue label and a Caption, all set by the one constructor through the
 * setters. Java serialization writes the whole object graph, so each non-null object referenced
 * here must itself be Serializable.
 */
package com.solvador.mfadvisor.model;

import java.io.Serializable;

public class FundSummary implements Serializable {

    private int fundId;
    private String name;
    private String code;
    private AmountPair detail;
    private SuggestionSection section;
    private KeyValue label;
    private Caption caption;

    /**
     * Takes every field at once and there is no no-argument constructor; deserialization does not
     * need one, since it runs only the no-argument constructor of Object.
     */
    public FundSummary(int fundId, String name, String code, AmountPair detail,
                       SuggestionSection section, KeyValue label, Caption caption) {
        setFundId(fundId);
        setName(name);
        setCode(code);
        setDetail(detail);
        setSection(section);
        setLabel(label);
        setCaption(caption);
    }

    public void setDetail(AmountPair detail) {
        this.detail = detail;
    }

    public void setSection(SuggestionSection section) {
        this.section = section;
    }

    public void setLabel(KeyValue label) {
        this.label = label;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public int getFundId() {
        return fundId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {

        return code;
    }

    public AmountPair getDetail() {
        return detail;
    }

    public SuggestionSection getSection() {
        return section;
    }

    public KeyValue getLabel() {
        return label;
    }

    public Caption getCaption() {
        return caption;
    }

    public void setFundId(int fundId) {
        this.fundId = fundId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
