package cn.nortevex.ldlogic.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers in the device's local time zone. Times are in milliseconds.
 */
public class UtilDate {

    /**
     * Full years from birth to now; 0 without a birthday.
     */
    public static int ageWithDateWithBirth(Date birthday) {
        if (birthday == null) return 0;
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Hour of day, 0..23.
     */
    public static int getHourOfUnixTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 00:00:00.000 of the day of time.
     */
    public static Date zeroDateOfTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 23:59:59.000 of the day of time.
     */
    public static Date endDateOfTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(zeroDateOfTime(time));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    /**
     * The start of the hour of date, e.g. 10:37:12 gives 10:00:00.
     */
    public static Date zeroHourOfDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
