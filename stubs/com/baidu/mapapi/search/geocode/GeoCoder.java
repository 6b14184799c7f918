/*
 * Stand-in for com.baidu.mapapi.search.geocode.GeoCoder of the Baidu map SDK, which no registry
 * here serves. Written from this app's callers; not the SDK. It answers from the places of the data
 * file search/core/baidu-poi.txt.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Reverse geocoding; the answer reaches the listener on the main thread after the call returns.
 */
public class GeoCoder {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * The nearest place's address and the asked page of all places, nearest first; as the SDK,
     * it throws IllegalArgumentException when no location is given.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        if (option.mLocation == null) {
            throw new IllegalArgumentException("no location to search around");
        } else {
            List<PoiInfo> near = PoiData.near(option.mLocation, null, 0);
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
                    near.isEmpty() ? null : near.get(0).address,
                    PoiData.page(near, option.mPageNum, option.mPageSize));
        }
        final OnGetGeoCoderResultListener listener = mListener;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Releases the search: it keeps no listener.
     */
    public void destroy() {
        mListener = null;
    }
}
