/*
 * Models the home screen payload in three parts. The outer object holds a status code, two boolean
 * flags and a list of nearby bike coordinates. A nested DataBean carries account and trip figures,
 * and a NearbyBikeListBean holds one longitude/latitude pair. All state is mutable and moves only
 * through getters and setters, with no validation or defaults beyond Java's own (0, false, null).
 * Callers reach trip figures through getData(), which stays null until setData() is called.
 */
package com.lantavex.bike.home.model;

import java.util.List;

public class HomeModel {

    /**
     * data :
     * balance : 0
     * payPrice : 0
     * ridingTime : 0
     * price : 0
     * nickName :
     * cyclingDistanceLong : 0
     * headPortraitUrl :
     * rideTicketsInfo : 无骑行券
     * bicycleNumber : null
     * consumeCalorie : 0
     * bicyclePositions : []
     * economizeCarbonEmission : 0
     * nearbyBikeList : [{"longitude":113.888944,"latitude":22.700201},{"longitude":113.872399,"latitude":22.70198},{"longitude":113.913375,"latitude":22.743785},{"longitude":113.878739,"latitude":22.808981},{"longitude":113.877025,"latitude":22.841252},{"longitude":113.867307,"latitude":22.704801},{"longitude":113.854362,"latitude":22.724927},{"longitude":113.8974,"latitude":22.795151},{"longitude":113.89611,"latitude":22.783023},{"longitude":113.895522,"latitude":22.931242},{"longitude":113.826901,"latitude":22.535174},{"longitude":113.837499,"latitude":22.533258},{"longitude":113.836041,"latitude":22.53417},{"longitude":113.889652,"latitude":22.536022}]
     * status : 0
     * whetherOrder : false
     * rideTickets : true
     */

    private DataBean data;
    /**
     * A plain int with no named values here; it reads 0 when never set, so an unset status and a
     * received 0 cannot be told apart.
     */
    private int status;
    /**
     * Primitive, so it reads false when the source omits it, the same as an explicit false.
     */
    private boolean whetherOrder;
    private boolean rideTickets;
    /**
     * Lives on the outer model beside data, not inside DataBean, even though the sample in the
     * comment above lists it among data's fields. It stays null until set, and the setter stores
     * the reference it is given, so later edits to that list show through getNearbyBikeList().
     */
    private List<NearbyBikeListBean> nearbyBikeList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRideTickets() {
        return rideTickets;
    }

    public void setRideTickets(boolean rideTickets) {
        this.rideTickets = rideTickets;
    }

    public boolean isWhetherOrder() {
        return whetherOrder;
    }

    public void setWhetherOrder(boolean whetherOrder) {
        this.whetherOrder = whetherOrder;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<NearbyBikeListBean> getNearbyBikeList() {
        return nearbyBikeList;
    }

    public void setNearbyBikeList(List<NearbyBikeListBean> nearbyBikeList) {
        this.nearbyBikeList = nearbyBikeList;
    }

    /**
     * Static nested class, so it needs no outer instance. Every numeric field is a primitive, so a
     * value missing from the source reads as 0 or 0.0, never null. Only the three strings and the
     * positions list can be null.
     */
    public static class DataBean {
        /**
         * balance : 0
         * payPrice : 0
         * ridingTime : 0
         * price : 0
         * nickName :
         * cyclingDistanceLong : 0.0
         * headPortraitUrl :
         * rideTicketsInfo : 无骑行券
         * bicycleNumber : null
         * consumeCalorie : 0.0
         * bicyclePositions : []
         * economizeCarbonEmission : 0
         * id : 订单id
         */

        private double balance;
        private double payPrice;
        private int ridingTime;
        private double price;
        private String nickName;
        /**
         * A double here, whereas CheckUnlockModel stores the same-named distance as an int. Code
         * moving values between the two models must convert explicitly.
         */
        private double cyclingDistanceLong;
        private String headPortraitUrl;
        private String rideTicketsInfo;
        private String bicycleNumber;
        private double consumeCalorie;
        private double economizeCarbonEmission;
        /**
         * The wildcard element type means the entries can only be read as Object. Callers must
         * cast, and nothing here says what the elements are.
         */
        private List<?> bicyclePositions;
        /**
         * An int defaulting to 0, so a 0 here cannot be told apart from an id that was never set.
         */
        private int id;

        public double getEconomizeCarbonEmission() {
            return economizeCarbonEmission;
        }

        public void setEconomizeCarbonEmission(double economizeCarbonEmission) {
            this.economizeCarbonEmission = economizeCarbonEmission;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public int getRidingTime() {
            return ridingTime;
        }

        public void setRidingTime(int ridingTime) {
            this.ridingTime = ridingTime;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public double getCyclingDistanceLong() {
            return cyclingDistanceLong;
        }

        public void setCyclingDistanceLong(double cyclingDistanceLong) {
            this.cyclingDistanceLong = cyclingDistanceLong;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }

        public String getRideTicketsInfo() {
            return rideTicketsInfo;
        }

        public void setRideTicketsInfo(String rideTicketsInfo) {
            this.rideTicketsInfo = rideTicketsInfo;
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

        public List<?> getBicyclePositions() {
            return bicyclePositions;
        }

        public void setBicyclePositions(List<?> bicyclePositions) {
            this.bicyclePositions = bicyclePositions;
        }
    }

    /**
     * Static nested class holding a single coordinate pair as doubles; both read 0.0 until their
     * setters run.
     */
    public static class NearbyBikeListBean {
        /**
         * longitude : 113.888944
         * latitude : 22.700201
         */

        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
