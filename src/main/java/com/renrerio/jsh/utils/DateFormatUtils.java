/*
 * Formats millisecond timestamps as date strings in the device's default time zone. Each call
 * builds a new SimpleDateFormat, so there is no shared formatter state between threads.
 */
package com.renrerio.jsh.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class DateFormatUtils {

    /** 签到日历用的日期键：年-月-日，月日不补零，如 2016-3-5 */
    public static String formatDate(long timeInMillis) {
        // M and d print without leading zeros, so these keys only match other keys made with this
        // same pattern.
        return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(new Date(timeInMillis));
    }

    /** 标准日期：2016-03-05 */
    public static String formatStandardDate(long timeInMillis) {
        // MM and dd pad to two digits, so strings from this method and formatDate differ for most
        // dates.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeInMillis));
    }
}
