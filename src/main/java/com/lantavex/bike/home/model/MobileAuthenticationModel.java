/*
 * Carries the signed-in user's figures as mutable fields, none of which a setter checks. Counts
 * such as balance, creditScore and bicycleCount are ints, while cumuCycCount and the three ride
 * totals are doubles, so code that saves them into the preferences must use matching types.
 * economizeCarbonEmission, consumeCalorie and cyclingDistanceLong have getters but no setters in
 * this class, so filling the model by hand leaves them at 0.0.
 */
package com.lantavex.bike.home.model;

/**
 * The signed-in user as the login and real-name verification responses describe it. Filled by
 * hand from the response object; the callers save every field into the preferences.
 */
public class MobileAuthenticationModel {

    private int userId;
    private String phone;
    private String nickName;
    private String name;
    private String headPortraitUrl;
    /**
     * Returned as set; this class gives its values no meaning.
     */
    private int userStatus;
    /**
     * 2 = deposit paid.
     */
    private int depositStatus;
    /**
     * 1 not verified, 2 pending, 3 verified.
     */
    private int realNameAuthStatus;
    /**
     * An int, unlike the double balance in UserInfo, so a fractional amount cannot be held here.
     */
    private int balance;
    private int bicycleCount;
    /**
     * A double, although its name reads like a count.
     */
    private double cumuCycCount;
    private int creditScore;
    private int role;
    private double economizeCarbonEmission;
    private double consumeCalorie;
    private double cyclingDistanceLong;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    /**
     * Returns 0 when setBalance was never called, which cannot be told apart from a real zero
     * balance.
     */
    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBicycleCount() {
        return bicycleCount;
    }

    public void setBicycleCount(int bicycleCount) {
        this.bicycleCount = bicycleCount;
    }

    public double getCumuCycCount() {
        return cumuCycCount;
    }

    public void setCumuCycCount(double cumuCycCount) {
        this.cumuCycCount = cumuCycCount;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public double getEconomizeCarbonEmission() {
        return economizeCarbonEmission;
    }

    public double getConsumeCalorie() {
        return consumeCalorie;
    }

    public double getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }
}
