package io.galvafen.library.rx;

import rx.functions.Action1;

/**
 * 常用的 rx 回调
 */
public class RxActions {

    /**
     * 打印收到的异常，用作 subscribe 的 onError
     */
    public static <T> Action1<T> printThrowable() {
        return t -> {
            if (t instanceof Throwable) {
                ((Throwable) t).printStackTrace();
            }
        };
    }
}
