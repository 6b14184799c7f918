/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK, which no registry here
 * serves. Written from this app's callers; not the SDK.
 */
package com.baidu.location;

/**
 * One position fix (bd09ll coordinates) with its address.
 */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
