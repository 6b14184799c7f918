/*
 * Stand-in for com.baidu.mapapi.search.poi.PoiSearch of the Baidu map SDK, which no registry here
 * serves. Written from this app's callers; not the SDK. It answers from the places of the data file
 * search/core/baidu-poi.txt.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Searches places; the answer reaches the listener on the main thread after the call returns.
 */
public class PoiSearch {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * The places within the radius around the location whose name or address holds the keyword,
     * nearest first, the asked page of them; RESULT_NOT_FOUND when that page is empty. As the
     * SDK, it throws IllegalArgumentException when no location is given.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.mLocation == null) {
            throw new IllegalArgumentException("no location to search around");
        }
        List<PoiInfo> page = PoiData.page(PoiData.near(option.mLocation, option.mKeyword, option.mRadius),
                option.mPageNum, option.mPageCapacity);
        final PoiResult result = page.isEmpty()
                ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
        final OnGetPoiSearchResultListener listener = mListener;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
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
