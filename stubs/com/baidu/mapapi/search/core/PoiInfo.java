/*
 * Stand-in for com.baidu.mapapi.search.core.PoiInfo of the Baidu map SDK, which no registry here
 * serves. Written from this app's callers; not the SDK.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place of a search answer.
 */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }
}
