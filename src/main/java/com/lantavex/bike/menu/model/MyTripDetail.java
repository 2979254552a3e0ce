/*
 * Read-only trip record with getters only. Because bicyclePositions starts as an empty ArrayList,
 * a reply without that key still gives a list that can be looped over without a null check. The
 * figures are doubles, so a whole number in the JSON is read as, for example, 12.0.
 */
package com.lantavex.bike.menu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One trip as the itineraryDetails action returns it, parsed with Gson. The figures are doubles
 * (shown with two decimals); the route points start as an empty list.
 */
public class MyTripDetail {

    private String headPortraitUrl;
    private String nickName;
    private String bicycleNumber;
    /**
     * Metres.
     */
    private double cyclingDistanceLong;
    /**
     * A double, unlike the int minutes in TripsModel.
     */
    private double ridingTime;
    private double economizeCarbonEmission;
    private double consumeCalorie;
    private List<BicyclePositionsBean> bicyclePositions = new ArrayList<>();

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public double getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    public double getRidingTime() {
        return ridingTime;
    }

    public double getEconomizeCarbonEmission() {
        return economizeCarbonEmission;
    }

    public double getConsumeCalorie() {
        return consumeCalorie;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show in this object.
     */
    public List<BicyclePositionsBean> getBicyclePositions() {
        return bicyclePositions;
    }

    /**
     * One recorded point of the route.
     */
    public static class BicyclePositionsBean {

        /**
         * A coordinate missing from a point reads as 0.0.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
