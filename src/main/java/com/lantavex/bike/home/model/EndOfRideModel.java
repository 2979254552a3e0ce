/*
 * Holds the end-of-ride summary as plain mutable state, and nothing here checks or derives any
 * value. Every field keeps its Java default (0, false or null) until its setter is called. Money
 * appears both as text (price, payPrice, balance, n1..n4) and as numbers (rideTicketsPrice,
 * m1..m3), so a reader must parse the text fields before doing any arithmetic. The route is a list
 * of BicyclePositionsBean points that the class keeps by reference.
 */
package com.lantavex.bike.home.model;

import java.util.List;

/**
 * The summary of a finished ride as the endOfRide action returns it: costs, balance, the ride's
 * figures and the price rule (n1..n4, m1..m3) shown in the price dialog.
 */
public class EndOfRideModel {

    private int id;
    private String bicycleNumber;
    /**
     * Text rather than a number, so comparing or adding prices needs parsing first; null until
     * setPrice runs.
     */
    private String price;
    /**
     * Also text; it is held apart from price and never computed from it here.
     */
    private String payPrice;
    /**
     * Text that must parse as a double.
     */
    private String balance;
    private long ridingTime;
    private long cyclingDistanceLong;
    private int economizeCarbonEmission;
    private int consumeCalorie;
    /**
     * Read through isRideTickets, the bean-style getter for a boolean; false until set.
     */
    private boolean rideTickets;
    /**
     * Stays 0.0 unless setRideTicketsPrice is called, whatever rideTickets holds.
     */
    private double rideTicketsPrice;
    /**
     * m1 credit threshold, m2 floating-fee time unit, m3 floating-fee amount.
     */
    private int m1;
    private int m2;
    private int m3;
    /**
     * n1 start fee, n2 start minutes, n3 start fee in yuan, n4 floating fee.
     */
    private String n1;
    private String n2;
    private String n3;
    private String n4;
    private String nickName;
    private String headPortraitUrl;
    private String rideTicketsInfo;
    /**
     * Null until setBicyclePositions is called; there is no empty-list default here.
     */
    private List<BicyclePositionsBean> bicyclePositions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public void setBicycleNumber(String bicycleNumber) {
        this.bicycleNumber = bicycleNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public long getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(long ridingTime) {
        this.ridingTime = ridingTime;
    }

    public void setCyclingDistanceLong(long cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    public void setEconomizeCarbonEmission(int economizeCarbonEmission) {
        this.economizeCarbonEmission = economizeCarbonEmission;
    }

    public void setConsumeCalorie(int consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }

    public boolean isRideTickets() {
        return rideTickets;
    }

    public void setRideTickets(boolean rideTickets) {
        this.rideTickets = rideTickets;
    }

    public double getRideTicketsPrice() {
        return rideTicketsPrice;
    }

    public void setRideTicketsPrice(double rideTicketsPrice) {
        this.rideTicketsPrice = rideTicketsPrice;
    }

    public int getM1() {
        return m1;
    }

    public void setM1(int m1) {
        this.m1 = m1;
    }

    public int getM2() {
        return m2;
    }

    public void setM2(int m2) {
        this.m2 = m2;
    }

    public int getM3() {
        return m3;
    }

    public void setM3(int m3) {
        this.m3 = m3;
    }

    public String getN1() {
        return n1;
    }

    public void setN1(String n1) {
        this.n1 = n1;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getN3() {
        return n3;
    }

    public void setN3(String n3) {
        this.n3 = n3;
    }

    public String getN4() {
        return n4;
    }

    public void setN4(String n4) {
        this.n4 = n4;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setRideTicketsInfo(String rideTicketsInfo) {
        this.rideTicketsInfo = rideTicketsInfo;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through this
     * model.
     */
    public void setBicyclePositions(List<BicyclePositionsBean> bicyclePositions) {
        this.bicyclePositions = bicyclePositions;
    }

    /**
     * One recorded point of the ride's route.
     */
    public static class BicyclePositionsBean {

        /**
         * A point whose setters are not called reads as 0.0, 0.0.
         */
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
