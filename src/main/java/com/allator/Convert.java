/*
 * Static helpers that turn a Date into text, defaulting to the 14-digit year-to-second gateway
 * timestamp pattern, and parse an int that falls back to a default on bad input.
 */
package com.allator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Convert {

	/** 网关时间戳的格式 */
	public static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";

	/**
	 * 日期转字符串，format 为空时用网关时间戳的格式
	 */
	public static String dateToStr(Date date, String format) {
		if (format == null || format.isEmpty()) {
			format = TIMESTAMP_FORMAT;
		}
		// A new formatter is built on each call, so no formatter instance is shared between
		// threads; an invalid pattern throws IllegalArgumentException from the constructor.
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 字符串转整数，不能转换时返回 def
	 */
	public static int strToInt(String s, int def) {
		try {
			// A null s fails on trim() and text such as "12a" fails to parse; both land in the
			// catch and return def, while " 42 " gives 42.
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

}
