/*
 * Carries one stock quote's values as strings, keyed by an integer stock id. HomeTickrFragment
 * reads the id to tell its indices apart and parses the value and change after stripping commas.
 */
package com.dalterix.solvador.remote;

/**
 * define a stock object containing stock details like Opening, Closing
 * and current stock price  with stock_id, date change value in stock price.
 */

public class StockPriceEvent {
    private int stockId;
    private String stockValue;
    private String changeValue;
    private String date;
    private String openValue;
    private String closeValue;


    /**
     * Arguments come in the order id, value, open, close, change, date, which differs from the
     * field order. Swapping two of the string arguments still compiles.
     */
    public StockPriceEvent(int stockId, String stockValue, String openValue, String closeValue, String changeValue, String date) {
        setStockId(stockId);
        setStockValue(stockValue);
        setOpenValue(openValue);
        setCloseValue(closeValue);
        setChangeValue(changeValue);
        setDate(date);
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stock_id) {
        this.stockId = stock_id;
    }

    /**
     * Returns the same string as getStockValue.
     */
    public String getStockValueText() {
        return getStockValue();
    }

    public void setStockValue(String stockValue) {
        this.stockValue = stockValue;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(String changeValue) {
        this.changeValue = changeValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOpenValue() {
        return openValue;
    }

    public void setOpenValue(String openValue) {
        this.openValue = openValue;
    }

    public String getCloseValue() {
        return closeValue;
    }

    public void setCloseValue(String closeValue) {
        this.closeValue = closeValue;
    }

    @Override
    public String toString() {
        // Labels the output StockPriceResponseEvent and uses snake_case keys.
        return "StockPriceResponseEvent{" +
                "stock_id=" + getStockId() +
                ", stock_value='" + getStockValue() + '\'' +
                ", change_value='" + getChangeValue() + '\'' +
                ", date='" + getDate() + '\'' +
                ", open_value='" + getOpenValue() + '\'' +
                ", close_value='" + getCloseValue() + '\'' +
                '}';
    }

    public String getStockValue() {
        return stockValue;
    }
}
