/*
 * Process-wide event bus: a lazily built singleton wraps a serialized PublishSubject, post wraps
 * each payload with its id in a BusEvent, and toObservable returns the subject to subscribers.
 */
package cn.dranorex.ldhealth.map.rxbus;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class RxBus2 {
    private  final Subject<Object, Object> subject;

    private static final class SingletonHolder {
        private static final RxBus2 instance = new RxBus2();
    }

    private RxBus2() {
        // Serializing lets post be called from several threads; PublishSubject delivers only
        // events posted after a subscription.
        this.subject = new SerializedSubject<>(PublishSubject.create());
        new ConcurrentHashMap<>();
    }

    public static RxBus2 getInstance() {
        return SingletonHolder.instance;
    }

    public void post(Object object, String id) {
        this.subject.onNext(new BusEvent(id,object));
    }

    public Observable<Object> toObservable() {
        return this.subject;
    }
}
