/*
 * One stored location of a user: its coordinates, address, a network name with no getter, and a
 * time in milliseconds that LocationActivity formats as a date.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class LocationHistory {
    private double latitude;
    private double longitude;
    private String address;
    private String netName;
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }
}
