/*
 * Stand-in for com.necer.calendar.MonthCalendar of the ncalendar library, which no registry here
 * serves. Written from this app's callers (AddStoreTemplateView): it is the project's own month
 * calendar MonthCalendar2 under the library's name, its date cells drawn by the library's default
 * painter (InnerPainter), which also shows the marked dates.
 */
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.necer.painter.InnerPainter;

public class MonthCalendar extends MonthCalendar2 {

    public MonthCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCalendarPainter(new InnerPainter(context, getAttrs()));
    }
}
