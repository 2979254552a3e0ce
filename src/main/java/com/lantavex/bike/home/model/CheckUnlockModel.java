/*
 * Carries one unlock-check result as plain fields: order id, riding time, distance, price, bike
 * number and calories. Each field has a getter and setter that pass the value straight through.
 * The int fields read 0 until set, so an unset value and a received 0 look the same.
 */
package com.lantavex.bike.home.model;

public class CheckUnlockModel {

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
    private int cyclingDistanceLong;
    /**
     * Boxed, unlike the int fields beside it, so it reads null until set or when the source leaves
     * it out. Unboxing a null into a double throws NullPointerException, so callers must check
     * before doing arithmetic.
     */
    private Double price;
    private String bicycleNumber;
    private int consumeCalorie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public int getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    public void setCyclingDistanceLong(int cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public void setBicycleNumber(String bicycleNumber) {
        this.bicycleNumber = bicycleNumber;
    }

    public int getConsumeCalorie() {
        return consumeCalorie;
    }

    public void setConsumeCalorie(int consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }
}
