/*
 * Getters only: money arrives as a double, while date and payType stay as the server's text,
 * unparsed.
 */
package com.lantavex.bike.menu.model;

/**
 * One wallet transaction of the getTransactionDetails action (array transactionDetails), parsed
 * with Gson.
 */
public class TransactionDetailsModel {

    private String title;
    /**
     * A double, so sums of many amounts can pick up binary rounding.
     */
    private double money;
    private String date;
    private String payType;

    public String getTitle() {
        return title;
    }

    public double getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }

    public String getPayType() {
        return payType;
    }
}
