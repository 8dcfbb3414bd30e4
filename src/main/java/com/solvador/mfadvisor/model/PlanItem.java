package com.solvador.mfadvisor.model;

import java.io.Serializable;

/**
 * A rider of a quotation plan (RiderRepository): rank holds the plan id, name the plan code,
 * quantity the rider id, type the rider name, symbol the rider code and weight its percentage of
 * the premium. Serializable because the chosen riders travel in the quotation extra.
 */
public class PlanItem implements Serializable {

    private int rank;
    private String name;
    private int quantity;
    private String type;
    private String symbol;
    private double weight;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getSymbol() {
        return symbol;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getWeight() {
        return weight;
    }
    public void setWeight(double weight) {
        this.weight = weight;
    }
}
