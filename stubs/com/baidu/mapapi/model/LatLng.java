/*
 * Stand-in for com.baidu.mapapi.model.LatLng of the Baidu map SDK, which no registry here serves.
 * Written from this app's callers; not the SDK.
 */
package com.baidu.mapapi.model;

/**
 * A point in degrees (bd09ll).
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
