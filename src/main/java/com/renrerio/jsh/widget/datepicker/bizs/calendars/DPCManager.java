/*
 * Holds calendar data for the date picker: a shared set of marked dates, plus fixed festival and
 * holiday tables keyed by month*100+day. setDecorBG parses date strings into
 * year*10000+month*100+day keys that isDecorBG checks, and isDeferred recomputes make-up workdays
 * from HOLIDAYS on every call. The marked set lives in the single getInstance object, so marks
 * stay until initCache clears them.
 */
package com.renrerio.jsh.widget.datepicker.bizs.calendars;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 日历数据: 标记的日期(如已签到的日子), 公历节日, 法定假日和补休
 */
public final class DPCManager {

    /** 能认出的日期写法, 依次尝试; 日期后面多出的部分(如时间)不管 */
    private static final String[] DATE_PATTERNS = {"yyyy-M-d", "yyyy/M/d", "yyyy.M.d", "yyyy年M月d日", "yyyyMMdd"};

    /** 公历节日, 键为 月*100+日 */
    private static final Map<Integer, String> FESTIVALS = new HashMap<>();
    /** 固定日期的法定假日, 按先后排列, 月*100+日 */
    private static final int[] HOLIDAYS = {101, 501, 1001, 1002, 1003};

    static {
        FESTIVALS.put(101, "元旦");
        FESTIVALS.put(214, "情人节");
        FESTIVALS.put(308, "妇女节");
        FESTIVALS.put(312, "植树节");
        FESTIVALS.put(401, "愚人节");
        FESTIVALS.put(501, "劳动节");
        FESTIVALS.put(504, "青年节");
        FESTIVALS.put(601, "儿童节");
        FESTIVALS.put(701, "建党节");
        FESTIVALS.put(801, "建军节");
        FESTIVALS.put(910, "教师节");
        FESTIVALS.put(1001, "国庆节");
        FESTIVALS.put(1225, "圣诞节");
    }

    private static DPCManager sManager;

    private final Set<Integer> decorBG = new HashSet<>();

    private DPCManager() {
    }

    /**
     * Lazily creates the one instance; synchronized so two threads cannot each create one.
     */
    public static synchronized DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    /** 清掉之前标记的日期 */
    public void initCache() {
        decorBG.clear();
    }

    /**
     * 标记这些日期(画 DPDecor.drawDecorBG), 形如 "2017-3-8" 或 "2017-03-08"; 认不出的跳过
     */
    public void setDecorBG(List<String> dates) {
        for (String date : dates) {
            // Null or unrecognized strings come back null and are skipped; new marks add to
            // existing ones.
            Calendar c = parse(date);
            if (c != null) {
                decorBG.add(key(c));
            }
        }
    }

    public boolean isDecorBG(int year, int month, int day) {
        return decorBG.contains(key(year, month, day));
    }

    /** 公历节日名, 不是节日时为 null */
    public String getFestival(int month, int day) {
        return FESTIVALS.get(month * 100 + day);
    }

    public boolean isHoliday(int month, int day) {
        int md = month * 100 + day;
        for (int holiday : HOLIDAYS) {
            if (holiday == md) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否补休日: 法定假日逢周末, 补在假期之后的第一个工作日
     */
    public boolean isDeferred(int year, int month, int day) {
        Set<Integer> deferred = new HashSet<>();
        for (int holiday : HOLIDAYS) {
            // The holiday in the queried year, e.g. 1001 becomes October 1.
            Calendar c = calendar(year, holiday / 100, holiday % 100);
            if (!isWeekend(c)) {
                continue;
            }
            // Moves forward at least one day, past weekends, fixed holidays and days already
            // claimed: if 1001 and 1002 fall on Saturday and Sunday, 1001 gets 1004 and 1002,
            // finding 1004 taken, gets 1005.
            do {
                c.add(Calendar.DAY_OF_MONTH, 1);
            } while (isWeekend(c) || isHoliday(c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                    || deferred.contains(key(c)));
            deferred.add(key(c));
        }
        return deferred.contains(key(year, month, day));
    }

    private static Calendar parse(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects values such as month 13 instead of rolling them over, so the
            // next pattern is tried.
            format.setLenient(false);
            try {
                Calendar c = Calendar.getInstance();
                // Parsing reads from the start and ignores trailing text, so "2017-03-08 10:00"
                // matches the first pattern, since M and d accept two digits.
                c.setTime(format.parse(date.trim()));
                return c;
            } catch (ParseException e) {
                // 换下一种写法
            }
        }
        return null;
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Zeroes the time fields so only the date counts; month is converted to Calendar's 0-based
        // form.
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private static boolean isWeekend(Calendar c) {
        int dow = c.get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
    }

    private static int key(Calendar c) {
        return key(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static int key(int year, int month, int day) {
        // Keys sort in date order, e.g. 2017, 3, 8 gives 20170308.
        return year * 10000 + month * 100 + day;
    }
}
