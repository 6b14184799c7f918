/*
 * Callback interface that the time picker calls once the user confirms a time.
 */
package com.manage.lib.view.time.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择确认回调。date 为选中的时间（不显示的列取打开时的时间），v 为被点的“确定”。
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
