package cn.nortevex.ldlogic.Util.rxbus;

import cn.dranorex.ldhealth.bus.RxBus2;

import rx.Observable;
import rx.Subscription;

/**
 * The logic layer's view of the app's one event bus: every event goes through RxBus2, so the
 * logic layer and the UI send and receive on the same stream.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();

    public static RxBus getDefault() {
        return instance;
    }

    public void send(Object event, String tag) {
        RxBus2.getInstance().post(event, tag);
    }

    public <T> Observable<T> receiveEvent(Class<T> clazz, String tag) {
        return RxBus2.getInstance().observeEvent(clazz, tag);
    }

    public static void unSubscribe(Subscription... subscriptions) {
        RxBus2.unsubscribeAll(subscriptions);
    }
}
