/*
 * Month version of BaseCalendar2. It supplies a MonthCalendarAdapter2, counts pages between two
 * dates in whole months, and turns a page index into a date by adding that many months to the
 * start date.
 */
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.necer.adapter.BaseCalendarAdapter2;
import com.necer.adapter.MonthCalendarAdapter2;
import com.necer.utils.CalendarUtil;

import org.joda.time.LocalDate;

/**
 * 月日历
 */
public class MonthCalendar2 extends BaseCalendar2 {

    /**
     * The two-argument constructor is the one Android calls when the view is inflated from XML.
     */
    public MonthCalendar2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseCalendarAdapter2 getCalendarAdapter(Context context, LocalDate initializeDate, LocalDate startDate, LocalDate endDate, int firstDayOfWeek) {
        // firstDayOfWeek is passed on as the adapter's firstDayOfWeek argument.
        return new MonthCalendarAdapter2(context, initializeDate, startDate, endDate, firstDayOfWeek);
    }

    @Override
    protected int getTwoDateCount(LocalDate startDate, LocalDate endDate, int firstDayOfWeek) {
        // Counts months the same way as the adapter's getIntervalCount, so the page count and the
        // adapter stay in line. firstDayOfWeek is not used.
        return CalendarUtil.getIntervalMonths(startDate, endDate);
    }

    @Override
    protected LocalDate getIntervalDate(LocalDate startDate, int i) {
        // When i is 0, this returns startDate. Joda keeps the day within the target month, so the
        // 31st plus one month lands on the last day of a shorter month.
        return startDate.plusMonths(i);
    }
}
