package com.lantavex.bike.menu.model;

/**
 * A preset top-up amount in the recharge grid.
 */
public class SingleSelectionModel {

    private String data;
    private boolean selected;

    public SingleSelectionModel(String data, boolean selected) {
        this.data = data;
        this.selected = selected;
    }

    public String getData() {
        return data;
    }
}
