/*
 * Collects the context, callback and visible columns, then build makes a new TimePickerView from
 * them.
 */
package com.manage.lib.view.time.builder;

import android.content.Context;

import com.manage.lib.view.time.listener.OnTimeSelectListener;
import com.manage.lib.view.time.view.TimePickerView;

/**
 * 时间选择框构建器
 */
public class TimePickerBuilder {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    /**
     * The default shows year, month and day; entries follow the year-to-second order.
     */
    private boolean[] mType = new boolean[]{true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * 显示哪些列：年、月、日、时、分、秒
     */
    public TimePickerBuilder setType(boolean[] type) {
        // Stored as given and indexed 0 to 5 by the picker, so the array needs six entries.
        mType = type;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mType);
    }
}
