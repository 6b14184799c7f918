/*
 * Formats epoch-millisecond times, lists the dates of the following days, and checks whether a
 * timestamp string lies in a range. A new SimpleDateFormat is created on each call, using the
 * default locale and time zone.
 */
package com.manage.lib.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeUtils {
    public static String formTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String formTime(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * Adds one day before each format, so today is excluded: day 3 gives the next three dates, and
     * 0 or a negative value gives an empty list.
     */
    public static ArrayList<String> getAfterTime(int day) {
        ArrayList<String> timeList = new ArrayList<>();
        long timeLong = System.currentTimeMillis();
        for (int i = 0; i < day; i++) {
            timeLong = timeLong + 24 * 60 * 60 * 1000;
            timeList.add(formTime("yyyy-MM-dd", timeLong));
        }
        return timeList;
    }

    /**
     * All three strings are parsed as yyyy-MM-dd HH:mm:ss. The result is true only when timeValue
     * is at or after endTime and at or before startTime. A parse failure or a null string gives
     * false.
     */
    public static boolean compareToDate(String timeValue, String endTime, String startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateEnd = sdf.parse(endTime);
            Date dateStart = sdf.parse(startTime);
            Date date1 = sdf.parse(timeValue);
            if (date1.getTime() >= dateEnd.getTime() && date1.getTime() <= dateStart.getTime()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
