/*
 * Formats a BaseDate timestamp as text through DateUtils.format, in the default locale and time
 * zone.
 */
package io.galvafen.utils.util.date;

/**
 * 日期时间的文字形式
 */
public class DateTime extends BaseDate {

    public DateTime(long time) {
        super(time);
    }

    /**
     * @return 如 2017-03-05 08:30:15
     */
    public String toDateTime() {
        // A new java.util.Date is built from the stored millis on each call.
        return DateUtils.format("yyyy-MM-dd HH:mm:ss", new java.util.Date(time));
    }

    /**
     * @return 如 2017-03-05 08:30
     */
    public static String formatFor(BaseDate date) {
        // Accepts any BaseDate and reads its protected time, which is allowed because this class
        // is in the same package.
        return DateUtils.format("yyyy-MM-dd HH:mm", new java.util.Date(date.time));
    }

    /**
     * @return 如 08:30:15
     */
    public static String formatForhms(BaseDate date) {
        return DateUtils.format("HH:mm:ss", new java.util.Date(date.time));
    }
}
