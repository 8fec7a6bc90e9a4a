/*
 * Turns a count of seconds since the epoch into a local-time date string precise to the minute.
 */
package com.ralnodor.youji.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {
    public static String formatTimeSecond(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }
}
