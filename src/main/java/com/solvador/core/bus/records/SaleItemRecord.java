package com.solvador.core.bus.records;

import java.io.Serializable;

/**
 * Serializable, so adding, removing or retyping fields changes the serialized form.
 */
public class SaleItemRecord implements Serializable {

    private long timestamp;
    private int quantity;
    private String name;
    private int price;
    private int total;

    /**
     * total is stored as given, not computed from quantity and price; price and total swap
     * silently.
     */
    public SaleItemRecord(long timestamp, int quantity, String name, int price, int total) {
        this.timestamp = timestamp;
        this.quantity = quantity;
        this.name = name;
        this.price = price;
        this.total = total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public int getPrice() {
        return price;
    }
}
