/*
 * Process-wide event bus: post wraps a payload and its action name in a BusEvent and pushes it
 * through one shared subject, and observeEvent filters that stream by action and payload type.
 * postSticky also keeps the latest payload per action, which observeSticky replays to new
 * observers ahead of live events. unsubscribeAll releases any number of subscriptions at once.
 */
package cn.dranorex.ldhealth.bus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class RxBus2 {

    /**
     * subject to event event streams.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    /**
     * The subject above is a serialized publish subject, so post may run on several threads but
     * observers see only events posted after they subscribe; this map makes up for that. It holds
     * the latest sticky payload per action, a repeat action replaces the old one, and a null
     * action or payload throws NullPointerException.
     */
    private final Map<String, Object> stickyEvents = new ConcurrentHashMap<>();

    /**
     * Lazy singleton: the holder class, and so the bus, is created on the first call.
     */
    public static RxBus2 getInstance() {
        return RxBusHolder.instance;
    }

    private static List<Subscription> toSubscriptionList(Subscription... subscriptions) {
        return null == subscriptions ? Collections.<Subscription>emptyList() : Arrays.asList(subscriptions);
    }

    /**
     * A null array gives an empty list; null entries and already unsubscribed ones are skipped.
     */
    public static void unsubscribeAll(Subscription... subscriptions) {
        for (Subscription subscription :
                toSubscriptionList(subscriptions)) {
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    public <T> Observable<T> observeEvent(final Class<T> clazz, final String action) {
        return subject.filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                if (!(BusEvent.class.isInstance(o))) {
                    return false;
                }
                BusEvent event = (BusEvent) o;
                return clazz.isInstance(event.second) && action.equals(event.first);
            }
        }).map(new Func1<Object, T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T call(Object o) {
                return (T) ((BusEvent) o).second;
            }
        });
    }

    public <T> Observable<T> observeSticky(final Class<T> clazz, final String action) {
        Observable<T> normalObservable = observeEvent(clazz, action);
        // The sticky value is read now, when the Observable is built, not when it is subscribed.
        final Object sticky = stickyEvents.get(action);
        if (null != sticky && clazz.isInstance(sticky)) {
            // Live events are merged with a one-shot source that emits the stored value on
            // subscription; the merged stream stays open as long as the subject does.
            return normalObservable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    try {
                        subscriber.onNext(clazz.cast(sticky));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }));
        } else {
            return normalObservable;
        }
    }

    public void clearStickyEvents() {
        stickyEvents.clear();
    }

    public boolean removeStickyEvent(String action) {
        return null != stickyEvents.remove(action);
    }

    /**
     * post event
     */
    public void post(Object event, String action) {
        subject.onNext(new BusEvent(action, event));
    }

    public void postSticky(Object event, String action) {
        // Stored before posting, so an observeSticky call made after this one still sees the
        // value.
        stickyEvents.put(action, event);
        post(event, action);
    }

    private static final class RxBusHolder {
        private static final RxBus2 instance = new RxBus2();
    }

    private RxBus2() {

    }

}
