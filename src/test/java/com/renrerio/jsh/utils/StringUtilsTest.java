/*
 * Checks money and rate formatting: setAmount gives grouping, two decimals and 元, formatDouble
 * must show 1000.005 as 1,000.01, and #0.0 must show 8.35 as 8.4.
 */
package com.renrerio.jsh.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void amountsShowTwoDecimalsWithGroupingAndYuan() {
        assertEquals("12,345.60元", StringUtils.setAmount(12345.6));
        assertEquals("1,000.01", StringUtils.formatDouble(1000.005));
    }

    @Test
    public void ratesShowTheirDecimals() {
        assertEquals("12.50", StringUtils.formatDouble2(12.5));
        assertEquals("8.4", StringUtils.getSpecificFormat("#0.0", 8.35));
    }
}
