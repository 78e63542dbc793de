/*
 * Subclass of java.util.Date that adds no behaviour; the no-argument constructor takes the current
 * time.
 */
package io.galvafen.utils.util.date;

/**
 * 日期，即 java.util.Date
 */
public class Date extends java.util.Date {

    public Date() {
        super();
    }

    public Date(long time) {
        super(time);
    }
}
