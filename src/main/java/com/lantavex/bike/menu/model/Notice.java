/*
 * Carries an announcement's text and links; it has getters only, so all four fields come from the
 * parsed JSON. Because it travels through a Bundle as Serializable, any field added to it must be
 * serializable too.
 */
package com.lantavex.bike.menu.model;

import java.io.Serializable;

/**
 * A platform announcement (platformAnnouncement action), parsed with Gson. Serializable, because
 * the detail screen receives it as the extra "notice".
 */
public class Notice implements Serializable {

    private String title;
    private String createDate;
    private String imgUrl;
    /**
     * The page the detail screen loads.
     */
    private String detailsUrl;

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }
}
