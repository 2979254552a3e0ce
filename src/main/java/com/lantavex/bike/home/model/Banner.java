/*
 * Holds one banner entry as plain mutable state: a title, an image address, two page addresses, a
 * remarks string and a jump flag. Each field is read and written through its own getter and
 * setter, with no checks or conversion.
 */
package com.lantavex.bike.home.model;

/**
 * Banner数据Model
 */
public class Banner {

    private String externalPageUrl;
    private String internalPageUrl;
    private String title;
    private String bannerUrl;
    private String remarks;

    /**
     * Defaults to false when never set. Nothing in this class links it to which of the two page
     * URLs is filled in.
     */
    private boolean jump;

    public String getExternalPageUrl() {
        return externalPageUrl;
    }

    public void setExternalPageUrl(String externalPageUrl) {
        this.externalPageUrl = externalPageUrl;
    }

    public String getInternalPageUrl() {
        return internalPageUrl;
    }

    public void setInternalPageUrl(String internalPageUrl) {
        this.internalPageUrl = internalPageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isJump() {
        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }
}
