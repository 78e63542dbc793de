/*
 * Static helpers that format millisecond durations as Chinese hour, minute and second text and
 * compute rounded scores from sums.
 */
package cn.dranorex.ldhealth.dialog;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static SimpleDateFormat timeFormat = null;

    private static Logger logger = LoggerFactory.getLogger(TimeUtil.class.getName());

    static {
        timeFormat = new SimpleDateFormat("HH'小时'mm'分'ss'秒'", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * 3,725,000 ms gives 1 hour 2 minutes 5 seconds; leading zero units are dropped, and anything
     * under one second, negatives included, gives an empty string.
     */
    public static String formatDuration(long duration) {
        long hours = duration / 3600000;
        duration -= hours * 3600000;
        long mins = duration / 60000;
        duration -= mins * 60000;
        long seconds = duration / 1000;
        if (hours > 0) {
            return hours + "小时" + mins + "分钟" + seconds + "秒";
        }
        if(mins > 0){
            return mins + "分钟" + seconds + "秒";
        }
        if (seconds > 0) {
            return seconds + "秒";
        }
        return "";
    }

    public static String formatElapsed(Date startDate, Date endDate) {
        // Missing either date gives an empty string.
        if(null == startDate || null == endDate) {
            return "";
        }
        long duration = endDate.getTime() - startDate.getTime();
        return formatDuration(duration);
    }

    public static int calcRoundedScore (int sum, int max, int avg, int number) {
        if (avg == 0) { //当平均值为0时将会出现平均值不合理，例如 平均值0得分4分或者5分
            // Integer division, so the result truncates: sum 3, max 5, number 5 gives 3.
            return sum * number / max;
        } else { //计算平均值与自己的差距，进行舍入
            // Example: sum 3, max 5, avg 2, number 5 gives score 3, weighted 21, round_mean 2.1
            // and round_score 2.2, so the larger 2.2 is rounded half-up to 2.
            float score = sum * (float) number / max; //得分
            float score_avg = score * (avg + number); //平均值加权得分,将自己加入计算
            float round_mean = score_avg / (number * 2); //平均值向下舍入
            float round_score = score_avg / number - avg; //得分向上舍入数
            if (round_mean >= round_score) { //如果 平均值向下舍入数大于得分向上舍入数，就舍入平均值，反之舍入分数
                return new BigDecimal(round_mean).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(); //舍入平均值
            } else {
                return new BigDecimal(round_score).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(); //舍入分数
            }
        }
    }

    public static float calcWeightedAverage(int sum, int max, int number) {
        if (max == 0) {
            return sum;
        }
        // Example: sum 3, max 5, number 5 gives ideal 6 and 30/10 = 3.0; a sum over max adds max
        // instead of doubling.
        int ideal = sum <= max ? sum * 2 : (sum + max);
        return (float) (ideal * number) / (max + number);
    }

}
