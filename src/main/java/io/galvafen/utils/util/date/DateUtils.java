/*
 * Formats dates with a new SimpleDateFormat on each call and derives day and week bounds with a
 * Calendar in the default zone. dayStart truncates a timestamp to midnight, and weekStart steps
 * that result back to Monday. Each end method adds one or seven days to its start and subtracts
 * one millisecond.
 */
package io.galvafen.utils.util.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期格式化与按天、按周（周一至周日）的起止时间戳，均为本地时区
 */
public class DateUtils {

    public static String format(String pattern, java.util.Date date) {
        // Each call gets its own formatter, so calls from different threads never share a
        // SimpleDateFormat.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @return 当天 00:00:00.000
     */
    public static long getDayStartTimestamp(long timestamp) {
        return dayStart(timestamp).getTimeInMillis();
    }

    /**
     * @return 当天 23:59:59.999
     */
    public static long getDayEndTimestamp(long timestamp) {
        Calendar calendar = dayStart(timestamp);
        // Adding a calendar day instead of 86,400,000 ms keeps 23- or 25-hour days correct across
        // daylight-saving changes.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * @return 所在周周一 00:00:00.000
     */
    public static long getWeekStartTimestamp(long timestamp) {
        return weekStart(timestamp).getTimeInMillis();
    }

    /**
     * @return 所在周周日 23:59:59.999
     */
    public static long getWeekEndTimestamp(long timestamp) {
        Calendar calendar = weekStart(timestamp);
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        // Monday 00:00 plus seven days, minus 1 ms, is Sunday 23:59:59.999.
        return calendar.getTimeInMillis() - 1;
    }

    private static Calendar dayStart(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // HOUR_OF_DAY rather than HOUR, so afternoon times go to midnight and not to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar weekStart(long timestamp) {
        Calendar calendar = dayStart(timestamp);
        // 周日为 1、周一为 2，换算成距周一的天数
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // E.g. Sunday gives (1+5)%7 = 6 days back, Monday gives 0, and Saturday gives (7+5)%7 = 5.
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar;
    }
}
