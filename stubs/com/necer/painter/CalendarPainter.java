/*
 * Stand-in for com.necer.painter.CalendarPainter of the ncalendar library, which no registry here
 * serves. Written from this app's callers (ICalendar2, AddStoreTemplateView).
 */
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Draws one date cell of a calendar page; the page calls the method that fits the date.
 */
public interface CalendarPainter {

    /** Today, within the allowed interval. */
    void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList);

    /** A date of the page's own month (not today), within the allowed interval. */
    void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate,
                                  List<LocalDate> selectedDateList);

    /** A date of the previous or the next month shown on the page, within the allowed interval. */
    void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate,
                               List<LocalDate> selectedDateList);

    /** A date outside the allowed interval. */
    void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate);
}
