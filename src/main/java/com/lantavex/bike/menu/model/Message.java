/*
 * Getters only, so title, content and createDate come from the JSON and are null when their key is
 * missing.
 */
package com.lantavex.bike.menu.model;

/**
 * A system message (systemMessageRecord action), parsed with Gson.
 */
public class Message {

    private String title;
    private String content;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
