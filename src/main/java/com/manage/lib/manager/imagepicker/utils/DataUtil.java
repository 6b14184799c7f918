/*
 * Lazily created singleton holding one media list, so screens can share that list by reference
 * instead of passing it through an Intent. setMediaData swaps the reference without copying, so
 * later changes to the passed list are seen by every reader.
 */
package com.manage.lib.manager.imagepicker.utils;

import com.manage.lib.manager.imagepicker.data.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择页与预览页共用的媒体列表：选择页扫描后放入，预览页按下标取用
 */
public class DataUtil {

    private static DataUtil mDataUtil;

    /**
     * Starts as an empty list, so a read before any setMediaData sees zero items instead of null.
     */
    private List<MediaFile> mMediaData = new ArrayList<>();

    public static DataUtil getInstance() {
        if (mDataUtil == null) {
            synchronized (DataUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new DataUtil();
                }
            }
        }
        return mDataUtil;
    }

    public List<MediaFile> getMediaData() {
        return mMediaData;
    }

    public void setMediaData(List<MediaFile> mediaData) {
        mMediaData = mediaData;
    }
}
