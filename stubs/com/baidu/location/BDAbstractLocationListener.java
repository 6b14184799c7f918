/*
 * Stand-in for com.baidu.location.BDAbstractLocationListener of the Baidu location SDK, which no
 * registry here serves. Written from this app's callers; not the SDK.
 */
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
