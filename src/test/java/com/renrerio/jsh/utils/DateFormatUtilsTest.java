/*
 * Checks both date formats for 5 March 2016: formatDate drops leading zeros (2016-3-5) and
 * formatStandardDate pads them (2016-03-05).
 */
package com.renrerio.jsh.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateFormatUtilsTest {

    @Test
    public void signInKeysAreUnpaddedAndStandardDatesPadded() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2016, Calendar.MARCH, 5, 10, 0, 0);
        assertEquals("2016-3-5", DateFormatUtils.formatDate(c.getTimeInMillis()));
        assertEquals("2016-03-05", DateFormatUtils.formatStandardDate(c.getTimeInMillis()));
    }
}
