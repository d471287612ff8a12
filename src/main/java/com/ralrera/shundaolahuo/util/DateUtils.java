/*
 * Formats times as date strings in the default time zone and locale. The month helpers start from
 * monthOf, which moves to the first of the current month and then shifts by whole months.
 */
package com.ralrera.shundaolahuo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: 日期的工具类
 */
public class DateUtils {
    public static String format(long mill, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(mill));
    }

    /**
     * 今天之后第day天的日期,如 2019-05-20
     */
    public static String getYearMonthDay(int day) {
        Calendar calendar = Calendar.getInstance();
        // day may be zero or negative: 0 gives today, -1 gives yesterday, and adding past the
        // month's end rolls into the next month.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return format(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * 相对当前月偏移month个月的第一天和最后一天,用逗号分开,如 2019-05-01,2019-05-31
     */
    public static String getMonthFirstAndLast(int month) {
        Calendar calendar = monthOf(month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String first = format(calendar.getTimeInMillis(), "yyyy-MM-dd");
        // getActualMaximum follows the shifted month and year, so February gives 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String last = format(calendar.getTimeInMillis(), "yyyy-MM-dd");
        return first + "," + last;
    }

    /**
     * 相对当前月偏移month个月的年月,如 2019年05月
     */
    public static String getYearMonth(int month) {
        return format(monthOf(month).getTimeInMillis(), "yyyy年MM月");
    }

    public static boolean isTuesday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY;
    }

    private static Calendar monthOf(int month) {
        Calendar calendar = Calendar.getInstance();
        // Pinning day 1 first means the result is always the first of the target month; for
        // example, month -1 during March gives February 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, month);
        return calendar;
    }
}
