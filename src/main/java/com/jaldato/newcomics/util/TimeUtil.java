/*
 * Turns a millisecond timestamp into a relative label for the last day, and into an absolute
 * date-and-time label for anything older.
 */
package com.jaldato.newcomics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Labels of points in time.
 */
public class TimeUtil {
    /** "刚刚", "N分钟前", "N小时前" within a day, the date and time after that; time in ms. */
    public static CharSequence formatTime(long time) {
        // Integer division truncates, so 59 seconds ago gives 0 minutes and "刚刚", as does any
        // future time. 150 minutes ago gives 150 / 60 = 2, so "2小时前".
        long minutes = (System.currentTimeMillis() - time) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
