package cn.nortevex.ldlogic.Util.rxbus;

import cn.dranorex.ldhealth.bus.EventSubscriber;

/**
 * Subscriber for RxBus events: subclasses implement onReceive; errors are printed.
 */
public abstract class RxReceiver<T> extends EventSubscriber<T> {
}
