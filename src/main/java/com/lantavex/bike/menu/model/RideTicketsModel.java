/*
 * Read-only ticket record; price is a double, while effectiveDate and status stay as the text that
 * was sent. status is null when its key is absent.
 */
package com.lantavex.bike.menu.model;

/**
 * One ride ticket of the myRideTicket action (array rideTickets), parsed with Gson.
 */
public class RideTicketsModel {

    private String title;
    private double price;
    private String effectiveDate;
    /**
     * Empty while the ticket is unused.
     */
    private String status;

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getStatus() {
        return status;
    }
}
