package com.obtatro.mobiemanagerpro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式工具
 */
public class DateAndTimeUtil {

    /**
     * A duration in milliseconds written in the pattern, counted in UTC so no zone offset is added:
     * 75000 ms in "mm:ss" is "01:15".
     */
    public static String converTimeMilsToFormatStr(long timeMils, String pattern) {
        // Hours wrap at 24: with "HH", 90000000 ms (25 h) shows as "01".
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMils));
    }
}
