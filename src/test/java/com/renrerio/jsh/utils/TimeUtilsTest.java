/*
 * Checks that getTime shows 5 March 2016 14:08:09 as date and clock by default, and only the date
 * when given DATE_FORMAT_DATE.
 */
package com.renrerio.jsh.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void timesShowDateAndClock() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2016, Calendar.MARCH, 5, 14, 8, 9);
        assertEquals("2016-03-05 14:08:09", TimeUtils.getTime(c.getTimeInMillis()));
        assertEquals("2016-03-05", TimeUtils.getTime(c.getTimeInMillis(), TimeUtils.DATE_FORMAT_DATE));
    }
}
