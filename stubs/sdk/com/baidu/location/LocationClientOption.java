/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates.
 */
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;
    private boolean needAddress;
    private boolean needLocationPoiList;

    /**
     * Below 1000 ms (the default, 0) the client reports one fix per start(); from 1000 ms on it
     * reports every fix until stop().
     */
    public void setScanSpan(int scanSpanMillis) {
        scanSpan = scanSpanMillis;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Fill in the city and the address of each fix. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Fill in the places near each fix. */
    public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isNeedLocationPoiList() {
        return needLocationPoiList;
    }
}
