/*
 * Converts date strings between SimpleDateFormat patterns, millisecond timestamps, weekday names
 * and day offsets, all through the private parse and format helpers. A string that does not match
 * its pattern therefore surfaces as IllegalArgumentException. Each call builds a new formatter in
 * the device's default time zone and locale, so no formatter is shared between threads. Day
 * arithmetic moves both dates to midnight before subtracting, and the list methods step forward
 * from the current moment.
 */
package com.syvavel.ningxia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期的格式化、比较与星期
 */
public class TimeUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Date parse(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            // Wraps the checked exception so callers need no try block; the message carries both
            // the input and the pattern.
            throw new IllegalArgumentException("日期格式不符: " + date + " / " + pattern, e);
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 当前时间按 pattern 格式化 */
    public static String getTodayDateTime(String pattern) {
        return format(pattern, new Date());
    }

    /** 把 fromPattern 格式的日期改写成 toPattern 格式 */
    public static String conversionDate(String fromPattern, String toPattern, String date) {
        return format(toPattern, parse(fromPattern, date));
    }

    /** 日期是星期几，如“周一” */
    public static String getWeek(String pattern, String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(pattern, date));
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 日期转为毫秒时间戳字符串 */
    public static String data(String pattern, String date) {
        return String.valueOf(parse(pattern, date).getTime());
    }

    /** 毫秒时间戳字符串按 pattern 格式化 */
    public static String time(String millis, String pattern) {
        return format(pattern, new Date(Long.parseLong(millis)));
    }

    /** 开始日期晚于结束日期时为 true */
    public static boolean isDateSwichBig(String start, String end, String pattern) {
        // Strictly after, so equal dates give false.
        return parse(pattern, start).after(parse(pattern, end));
    }

    /** 两个日期按 pattern 比较是否同一时刻（按天格式即同一天） */
    public static boolean isDateTheSame(String date1, String date2, String pattern) {
        // Compares to the millisecond after parsing. With a day-only pattern such as yyyy-MM-dd,
        // two strings for the same day match, while a pattern with hours also compares the hours.
        return parse(pattern, date1).getTime() == parse(pattern, date2).getTime();
    }

    /** 从 start 到 end 相隔的天数，end 在前为负 */
    public static int getGapCount(String start, String end, String pattern) {
        // Rounding absorbs 23- or 25-hour days at daylight-saving changes. For example, the 1st to
        // the 4th of a month gives 3, and swapping the arguments gives -3.
        return (int) Math.round((double) (startOfDay(parse(pattern, end)) - startOfDay(parse(pattern, start))) / DAY);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean IsToday(String pattern, String date) {
        // Formats now with the same pattern and checks for a zero day gap, so any time part of
        // either string is ignored.
        return getGapCount(getTodayDateTime(pattern), date, pattern) == 0;
    }

    /** 给定日期的前一天 */
    public static String getLastDate(String pattern, String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(pattern, date));
        // Calendar.add rolls over month and year boundaries, so the first of a month yields the
        // last day of the previous month.
        c.add(Calendar.DATE, -1);
        return format(pattern, c.getTime());
    }

    /** 从今天起连续 count 天的日期 */
    public static List<String> get7date(String pattern, int count) {
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // The first entry is today; a count of 0 or less returns an empty list.
        for (int i = 0; i < count; i++) {
            list.add(format(pattern, c.getTime()));
            c.add(Calendar.DATE, 1);
        }
        return list;
    }

    /** 与 get7date 对应的星期 */
    public static List<String> get7week(int count, String pattern) {
        List<String> list = new ArrayList<>();
        for (String date : get7date(pattern, count)) {
            // Each date is formatted and then parsed back by getWeek, so for the same pattern and
            // count this list lines up index by index with get7date.
            list.add(getWeek(pattern, date));
        }
        return list;
    }
}
