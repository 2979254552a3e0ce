/*
 * Read-only after parsing: there are no setters and no constructor, so every value comes from the
 * JSON. A key that is missing from the response leaves its field at 0, 0.0 or null.
 */
package com.lantavex.bike.home.model;

/**
 * The user's profile as the getUserInfo action returns it, parsed with Gson: the field names are
 * the JSON keys. The four figures are doubles (shown with two decimals), the credit score an int.
 */
public class UserInfo {

    private String headPortraitUrl;
    private String nickName;
    private String phone;
    private double cumuCycCount;
    private double economizeCarbonEmission;
    private double consumeCalorie;
    /**
     * A double here, while MobileAuthenticationModel keeps the balance as an int.
     */
    private double balance;
    /**
     * An int, so any fractional part in the JSON value cannot be held.
     */
    private int creditScore;
    /**
     * 2 = deposit paid.
     */
    private int depositStatus;

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public double getCumuCycCount() {
        return cumuCycCount;
    }

    public double getEconomizeCarbonEmission() {
        return economizeCarbonEmission;
    }

    public double getConsumeCalorie() {
        return consumeCalorie;
    }

    public double getBalance() {
        return balance;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public int getDepositStatus() {
        return depositStatus;
    }
}
