package com.necer.listener;

import com.necer.calendar.BaseCalendar2;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * 多选模式下的日历变化回调：翻页或选中日期改变时回调
 */
public interface OnCalendarMultipleChangedListener2 {

    /**
     * @param currectSelectList 当前页中选中的日期
     * @param allSelectList     所有选中的日期（按选中先后）
     */
    void onCalendarChange(BaseCalendar2 baseCalendar, int year, int month, List<LocalDate> currectSelectList, List<LocalDate> allSelectList);
}
