/*
 * Mutable holder for the live ride: the caller sets each value from the response and later reads
 * them through the getters. Every field keeps its Java default until its setter runs, and nothing
 * is checked or derived.
 */
package com.lantavex.bike.menu.model;

/**
 * The current ride's figures as the uploadBicyclePosition action returns them, filled by hand.
 */
public class UpLoadBicycleModel {

    private int id;
    private String bicycleNumber;
    /**
     * Minutes.
     */
    private int ridingTime;
    /**
     * Metres.
     */
    private long cyclingDistanceLong;
    /**
     * A double, unlike the integer time, distance and price.
     */
    private double consumeCalorie;
    /**
     * An int, so a decimal amount must be converted before setPrice, and that conversion drops the
     * fraction.
     */
    private int price;

    public void setId(int id) {
        this.id = id;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public void setBicycleNumber(String bicycleNumber) {
        this.bicycleNumber = bicycleNumber;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public long getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    public void setCyclingDistanceLong(long cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    public double getConsumeCalorie() {
        return consumeCalorie;
    }

    public void setConsumeCalorie(double consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
