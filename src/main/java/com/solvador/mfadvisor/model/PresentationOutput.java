/*
 * Serializable container for the text, icon names and fund summaries of a multi-page presentation.
 * It holds a user name, headings and disclaimers for pages 2 and 3, tenure and liquidity headings,
 * info and icons, a page 1 icon, a product label icon and a list of FundSummary objects. Every
 * field starts null and is filled through setters, and the fund list can also grow one entry at a
 * time through addFundPojo. toString renders every field for logging.
 */
package com.solvador.mfadvisor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PresentationOutput implements Serializable {

    private String userName;
    private String suggestionsHeading;
    private String page2Heading;
    private String page2Disclaimer;
    private String page3Heading;
    private String page3Disclaimer;
    private String tenureHeading;
    private String tenureInfo;
    private String liquidityHeading;
    private String liquidityInfo;
    private String tenureIcon;
    private String liquidityIcon;
    private String page1MainIcon;
    private String productLabelIcon;
    /**
     * Null until setFundPojos or the first addFundPojo call; FundSummary is Serializable, so the
     * list travels with this object when it is serialized.
     */
    private ArrayList<FundSummary> fundPojos;

    public String getPage3Heading() {
        return page3Heading;
    }

    public void setPage3Heading(String page3Heading) {
        this.page3Heading = page3Heading;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSuggestionsHeading() {
        return suggestionsHeading;
    }

    public void setSuggestionsHeading(String suggestionsHeading) {
        this.suggestionsHeading = suggestionsHeading;
    }

    public String getPage2Heading() {
        return page2Heading;
    }

    public void setPage2Heading(String page2Heading) {
        this.page2Heading = page2Heading;
    }

    public String getPage2Disclaimer() {
        return page2Disclaimer;
    }

    public void setPage2Disclaimer(String page2Disclaimer) {
        this.page2Disclaimer = page2Disclaimer;
    }

    public String getPage3Disclaimer() {
        return page3Disclaimer;
    }

    public void setPage3Disclaimer(String page3Disclaimer) {
        this.page3Disclaimer = page3Disclaimer;
    }

    public String getTenureHeading() {
        return tenureHeading;
    }

    public void setTenureHeading(String tenureHeading) {
        this.tenureHeading = tenureHeading;
    }

    public String getTenureInfo() {
        return tenureInfo;
    }

    public void setTenureInfo(String tenureInfo) {
        this.tenureInfo = tenureInfo;
    }

    public String getLiquidityHeading() {
        return liquidityHeading;
    }

    public void setLiquidityHeading(String liquidityHeading) {
        this.liquidityHeading = liquidityHeading;
    }

    public String getLiquidityInfo() {
        return liquidityInfo;
    }

    public void setLiquidityInfo(String liquidityInfo) {
        this.liquidityInfo = liquidityInfo;
    }

    public String getTenureIcon() {
        return tenureIcon;
    }

    public void setTenureIcon(String tenureIcon) {
        this.tenureIcon = tenureIcon;
    }

    public String getLiquidityIcon() {
        return liquidityIcon;
    }

    public void setLiquidityIcon(String liquidityIcon) {
        this.liquidityIcon = liquidityIcon;
    }

    public String getPage1MainIcon() {
        return page1MainIcon;
    }

    public void setPage1MainIcon(String page1MainIcon) {
        this.page1MainIcon = page1MainIcon;
    }

    /**
     * Returns the live list, or null if nothing was added or set, so callers must check for null
     * before iterating.
     */
    public ArrayList<FundSummary> getFundPojos() {
        return fundPojos;
    }
    public void setProductLabelIcon(String productLabelIcon) {
        this.productLabelIcon = productLabelIcon;
    }

    public String getProductLabelIcon() {
        return productLabelIcon;
    }
    public void setFundPojos(ArrayList<FundSummary> fundPojos) {
        this.fundPojos = fundPojos;
    }

    /**
     * Creates the list on the first call, so entries can be added without setting a list first; on
     * a fresh object, two calls leave a list of size 2. If a list was passed to setFundPojos, the
     * entry is appended to that same list, which the caller also sees.
     */
    public void addFundPojo(FundSummary pojo) {
        if (getFundPojos() == null) {
            setFundPojos(new ArrayList<FundSummary>());
        }

        getFundPojos().add(pojo);
    }

    @Override
    public String toString() {
        // Labels use snake_case names and the prefix PresentationOutputPojo, not the Java field
        // names. The fund list prints through ArrayList.toString, and because FundSummary does not
        // override toString, each entry shows as its class name and hash code; a null list prints
        // as null.
        return "PresentationOutputPojo{" +
                "user_name='" + getUserName() + '\'' +
                ", suggestions_heading='" + getSuggestionsHeading() + '\'' +
                ", page_2_heading='" + getPage2Heading() + '\'' +
                ", page_2_disclaimer='" + getPage2Disclaimer() + '\'' +
                ", page_3_heading='" + getPage3Heading() + '\'' +
                ", page_3_disclaimer='" + getPage3Disclaimer() + '\'' +
                ", tenure_heading='" + getTenureHeading() + '\'' +
                ", tenure_info='" + getTenureInfo() + '\'' +
                ", liquidity_heading='" + getLiquidityHeading() + '\'' +
                ", liquidity_info='" + getLiquidityInfo() + '\'' +
                ", tenure_icon='" + getTenureIcon() + '\'' +
                ", liquidity_icon='" + getLiquidityIcon() + '\'' +
                ", page_1_main_icon='" + getPage1MainIcon() + '\'' +
                ", productLabelIcon='" + getProductLabelIcon() + '\'' +
                ", fundPojos=" + getFundPojos() +
                '}';
    }
}
