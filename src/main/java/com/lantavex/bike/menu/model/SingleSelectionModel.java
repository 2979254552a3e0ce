/*
 * Both values are fixed by the constructor. Only amount has a getter, and it is kept as text.
 */
package com.lantavex.bike.menu.model;

/**
 * A preset top-up amount in the recharge grid.
 */
public class SingleSelectionModel {

    private String amount;
    private boolean selected;

    public SingleSelectionModel(String amount, boolean selected) {
        this.amount = amount;
        this.selected = selected;
    }

    public String getAmount() {
        return amount;
    }
}
