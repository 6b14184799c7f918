/*
 * Declares the operations a calendar view offers: paging forward and back, jumping to today or to
 * a date given as a String, selection mode and limits, a minimum and maximum date range,
 * listeners, a custom painter, and queries for the shown and the selected dates. Dates come in as
 * Strings, and the query methods return Joda LocalDate lists.
 */
package com.necer.calendar;

import com.necer.enumeration.MultipleNumModel;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener2;
import com.necer.listener.OnCalendarMultipleChangedListener2;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Attrs;

import java.util.List;

import org.joda.time.LocalDate;

public interface ICalendar2 {


    /**
     * 上一页
     */
    void toLastPager();

    /**
     * 下一页
     */
    void toNextPager();

    /**
     * 日历跳转至当前日期
     */
    void toToday();

    /**
     * 日历跳转至指定日期
     */
    void jumpDate(String date);

    /**
     * Takes the date as a String, the same form jumpDate uses.
     */
    void setInitializeDate(String date);

    void setSelectedMode(SelectedModel selectedModel);

    /**
     * The selection limit is given as a count together with a MultipleNumModel.
     */
    void setMultipleNum(int multipleNum, MultipleNumModel multipleNumModel);

    /**
     * Overload of setDateInterval that also takes a disable color, given as a String.
     */
    void setDateInterval(String start, String end, String disableColor);

    /**
     * 设置最小时间和最大时间
     */
    void setDateInterval(String start, String end);

    /**
     * The method name is spelled as declared, so implementers must match it exactly.
     */
    void setDefaultSelectFitst(boolean defaultSelectFirst);

    void setOnCalendarChangedListener(OnCalendarChangedListener2 onCalendarChangedListener);

    /**
     * Takes the multiple-selection listener type, separate from the single listener set above.
     */
    void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener2 onCalendarMultipleChangedListener);

    /**
     * 自定义日历画笔背景类
     */
    void setCalendarPainter(CalendarPainter calendarPainter);

    CalendarPainter getCalendarPainter();

    /**
     * Takes a listener for clicks on disabled dates.
     */
    void setOnClickDisableDateListener(OnClickDisableDateListener onClickDisableDateListener);

    /**
     * 更新日历
     */
    void notifyCalendar();

    /**
     * Returns the Attrs object the calendar holds.
     */
    Attrs getAttrs();

    /**
     * 获取当前在显示的集合
     */
    List<LocalDate> getCurrectDateList();

    /**
     * 获取所有选中的日期
     */
    List<LocalDate> getAllSelectDateList();

    /**
     * 获取当前在显示的集合中选中的日期
     */
    List<LocalDate> getCurrectSelectDateList();


}
