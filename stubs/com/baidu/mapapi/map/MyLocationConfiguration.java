// Stand-in for the Baidu map SDK (a renderer that can't be had here): how the own position is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public final LocationMode mode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }
}
