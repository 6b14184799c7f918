/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK, which no registry here
 * serves. Written from this app's callers; not the SDK: there is no positioning. The fix it gives
 * comes from the system properties location.lat, location.lng and location.address (defaults: the
 * centre of Beijing, bd09ll).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Delivers one fix to the registered listeners, on the main thread after the caller returns.
     */
    public void start() {
        mStarted = true;
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("location.lat", "39.9151")),
                Double.parseDouble(System.getProperty("location.lng", "116.4039")),
                System.getProperty("location.address", "北京市东城区东长安街"));
        final List<BDAbstractLocationListener> listeners = new ArrayList<>(mListeners);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /**
     * Ends positioning: a fix not yet delivered is dropped.
     */
    public void stop() {
        mStarted = false;
    }
}
