package cn.nortevex.ldlogic.DataAccessLayer.Ble.Rx;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

// Hands the notification observable on unchanged so it can be flattened.
public final class PassThroughMapper implements Function<Observable<byte[]>, Observable<byte[]>> {
    public final static PassThroughMapper INSTANCE = new PassThroughMapper();
    private PassThroughMapper() {}

    /**
     * Returns the argument itself, with no copy or wrapping, so the flattening sees the original
     * stream.
     */
    @Override
    public final Observable<byte[]> apply(Observable<byte[]> foo) throws Exception {
        return foo;
    }
}
