/*
 * Read-only trip row with getters only, filled by Gson. The whole object is serialized when it is
 * passed between screens, so every field must stay a serializable type.
 */
package com.lantavex.bike.menu.model;

import java.io.Serializable;

/**
 * One row of the trip history (myTrip action, array orders), parsed with Gson. Serializable,
 * because a trip is handed to the trip-problem screen as an extra.
 */
public class TripsModel implements Serializable {

    private int id;
    /**
     * createDate and dateTime are both kept as text; nothing here parses, compares or orders them.
     */
    private String createDate;
    /**
     * End time of the trip.
     */
    private String dateTime;
    private String bicycleNumber;
    /**
     * Minutes.
     */
    private int ridingTime;
    /**
     * A double, while ridingTime is an int.
     */
    private double cyclingCostLong;

    public int getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public double getCyclingCostLong() {
        return cyclingCostLong;
    }
}
