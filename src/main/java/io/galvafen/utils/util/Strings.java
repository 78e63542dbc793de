/*
 * Null-tolerant string checks and random UUID text.
 */
package io.galvafen.utils.util;

import java.util.UUID;

/**
 * 字符串工具
 */
public class Strings {

    public static boolean isEmpty(String s) {
        // Both null and "" count as empty, while " " does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 两者都为 null 时相等
     */
    public static boolean isEquals(String a, String b) {
        // null equals only null; otherwise String.equals decides, so case and spaces matter.
        return a == null ? b == null : a.equals(b);
    }

    public static String randomUUID() {
        // Random UUID in its 36-character dashed text form.
        return UUID.randomUUID().toString();
    }
}
