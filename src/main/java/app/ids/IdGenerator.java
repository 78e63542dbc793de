/*
 * Makes ids from the current time in milliseconds, written in base 64 with the digits table. Calls
 * within one millisecond add "." and a base-64 counter, so the first call gets the bare prefix,
 * the next gets prefix.0 and the one after gets prefix.1. The last prefix and the counter are
 * static and shared by all callers.
 */
package app.ids;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 以64进制编码当前时间戳生成id，同一时间戳内追加递增序号
 */
public final class IdGenerator {
    //64进制编码所用的字符
    private static char[]digits ="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    //并发情况下可能会错乱，正常情况无所谓
    private static String lastTimestamp = null;
    private static int base = digits.length;
    private static int counter = 0;
    private static Map<Character,Integer> digitIndex = new HashMap<>(base);

    static {
        for (int i = 0; i < base; i++){
            digitIndex.put(digits[i],i);
        }
    }

    public static String encode(final long number) {
        StringBuilder builder = new StringBuilder();
        long next = number;
        do {
            // Each round prepends the lowest base-64 digit. For 100, the first round gives 'a'
            // (index 36) and the next gives '1', so the result is "1a". The do-while makes 0 give
            // "0".
            int index = (int) (next % base);
            builder.insert(0,digits[index]);
            next = next / base;
        } while (next > 0);
        return builder.toString();
    }

    public static String nextId(){
        long now = new Date().getTime();
        String prefix = encode(now);
        if(!prefix.equals(lastTimestamp)){
            counter = 0;
            lastTimestamp =  prefix;
            return lastTimestamp;
        }
        else
            return lastTimestamp + "." + encode(counter++);
    }

}
