/*
 * Stand-in for com.necer.utils.Attrs of the ncalendar library, which no registry here serves.
 * Written from this app's callers (ICalendar2.getAttrs, BaseCalendar2, InnerPainter).
 */
package com.necer.utils;

import android.graphics.Color;

/**
 * The look of a calendar's date cells, as its painter draws them. Public fields with defaults.
 */
public class Attrs {

    public int solarTextColor = Color.parseColor("#333333");
    public int todaySolarTextColor = Color.parseColor("#E54745");
    public int selectedSolarTextColor = Color.WHITE;
    public int selectCircleColor = Color.parseColor("#0078FF");
    /** Text of dates outside the allowed interval. */
    public int disabledTextColor = Color.parseColor("#CCCCCC");
    /** Opacity (0-255) of the days of the previous and the next month. */
    public int alphaColor = 90;
    /** Colour of the dot under marked dates. */
    public int tabColor = Color.parseColor("#E54745");

    /** Day number size, sp. */
    public float solarTextSize = 14;
    /** Radius of the circle behind a selected date, dp. */
    public float selectCircleRadius = 16;
    /** Radius of the dot under marked dates, dp. */
    public float tabRadius = 2;
}
