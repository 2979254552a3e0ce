/*
 * Has no setters, so its values come only from the parsed JSON. An absent key leaves a number at 0
 * and a text field at null, and a type of 0 matches neither listed code.
 */
package com.lantavex.bike.menu.model;

/**
 * One credit record of the creditRecord action, parsed with Gson (field names are the JSON keys).
 */
public class HistoryLetter {

    private String title;
    private String createDate;
    /**
     * 1 = credit gained, 2 = credit lost.
     */
    private int type;
    private int credit;
    /**
     * The record id an appeal refers to.
     */
    private int bicId;

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getType() {
        return type;
    }

    public int getCredit() {
        return credit;
    }

    public int getBicId() {
        return bicId;
    }
}
