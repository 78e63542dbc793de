/*
 * Pairs an action name (first) with any payload (second) for the bus.
 */
package cn.dranorex.ldhealth.bus;

public class BusEvent extends androidx.core.util.Pair<String, Object> {

    public BusEvent(String action, Object payload) {
        super(action, payload);
    }
}
