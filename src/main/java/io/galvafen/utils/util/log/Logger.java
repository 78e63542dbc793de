/*
 * Wraps android.util.Log with a fixed tag; messages go through String.valueOf, so null is logged
 * as "null".
 */
package io.galvafen.utils.util.log;

import android.util.Log;

/**
 * 带固定 tag 的日志
 */
public class Logger {

    private final String tag;

    /**
     * Package-private, so outside code obtains instances through LoggerFactory.
     */
    Logger(String tag) {
        this.tag = tag;
    }

    public void d(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public void i(Object message) {
        Log.i(tag, String.valueOf(message));
    }
}
