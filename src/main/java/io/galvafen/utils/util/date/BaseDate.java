/*
 * Holds a fixed millisecond timestamp that subclasses and same-package helpers format.
 */
package io.galvafen.utils.util.date;

/**
 * 一个时刻（毫秒时间戳）
 */
public class BaseDate {

    /**
     * Protected, so DateTime's static helpers can read it from any BaseDate in this package.
     */
    protected final long time;

    public BaseDate(long time) {
        this.time = time;
    }

    public BaseDate(java.util.Date date) {
        this(date.getTime());
    }
}
