/*
 * Base RxJava subscriber whose subclasses implement only onReceive, which gets each item; errors
 * are printed as stack traces and completion is ignored.
 */
package cn.dranorex.ldhealth.bus;

import rx.Subscriber;

public abstract class EventSubscriber<T> extends Subscriber<T> {

    private void _error (Throwable t) {
        t.printStackTrace();
    }
    private void _complete () {}

    @Override
    public void onCompleted() {
        _complete();
    }

    @Override
    public void onError(Throwable e) {
        _error(e);
    }

    @Override
    public void onNext(T o) {
        onReceive(o);
    }

    protected abstract void onReceive (T receive);

}
