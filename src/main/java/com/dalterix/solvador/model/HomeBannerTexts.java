/*
 * Plain mutable holder for the home banner's texts and one int value. Setters store what they are
 * given with no checks.
 */
package com.dalterix.solvador.model;

/**
 * Fields default to 0 or "", so a getter returns null only after a setter was given null.
 */
public class HomeBannerTexts {
    /**
     * Kept as an int, not a boolean: the class sets no range, so any value passed to the setter
     * comes back unchanged from the getter.
     */
    private int stockPricesArrived = 0;
    private String stockText = "";
    private String headlineDescription = "";
    private String headlineTitle = "";
    private String dailyWinnerText = "";
    private String weeklyWinnerText = "";

    public int getStockPricesArrived() {
        return stockPricesArrived;
    }

    public void setStockPricesArrived(int stockPricesArrived) {
        this.stockPricesArrived = stockPricesArrived;
    }

    public String getStockText() {
        return stockText;
    }

    public void setStockText(String stockText) {
        // Stores the given reference as is, null included, and every String setter below does the
        // same, so callers that need non-null text must not pass null.
        this.stockText = stockText;
    }

    public String getHeadlineDescription() {
        return headlineDescription;
    }

    public void setHeadlineDescription(String headlineDescription) {
        this.headlineDescription = headlineDescription;
    }

    public String getHeadlineTitle() {
        return headlineTitle;
    }

    public void setHeadlineTitle(String headlineTitle) {
        this.headlineTitle = headlineTitle;
    }

    public String getDailyWinnerText() {
        return dailyWinnerText;
    }

    public void setDailyWinnerText(String dailyWinnerText) {
        this.dailyWinnerText = dailyWinnerText;
    }

    public String getWeeklyWinnerText() {
        return weeklyWinnerText;
    }

    public void setWeeklyWinnerText(String weeklyWinnerText) {
        this.weeklyWinnerText = weeklyWinnerText;
    }
}
