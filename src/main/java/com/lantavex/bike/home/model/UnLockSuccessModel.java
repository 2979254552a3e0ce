/*
 * Holds the figures of a successful unlock: order id, riding time, distance, price, bike number
 * and calories. Every field except bicycleNumber is primitive, so missing values read 0 rather
 * than null.
 */
package com.lantavex.bike.home.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or retyping fields changes
 * it.
 */
public class UnLockSuccessModel implements Serializable {

    /**
     * id : 订单id
     * ridingTime : 骑行时间（分钟）
     * cyclingDistanceLong : 骑行长度（米）
     * price : 骑行金额
     * bicycleNumber : 车辆编号
     * consumeCalorie :消耗卡路里
     */

    private int id;
    private int ridingTime;
    /**
     * A double here, while CheckUnlockModel uses int for distance and calories and a boxed Double
     * for price. Copying between the two models therefore needs explicit conversion.
     */
    private double cyclingDistanceLong;
    private double price;
    private String bicycleNumber;
    private double consumeCalorie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public double getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    public void setCyclingDistanceLong(double cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public void setBicycleNumber(String bicycleNumber) {
        this.bicycleNumber = bicycleNumber;
    }

    public double getConsumeCalorie() {
        return consumeCalorie;
    }

    public void setConsumeCalorie(double consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }
}
