package cn.dranorex.ldhealth.map.rxbus;

import androidx.core.util.Pair;

/**
 * Bus event pairing a string id with a payload; the id is passed first.
 */
public class BusEvent extends Pair<String,Object> {
    /**
     * Creates an event with the given id and payload.
     *
     * @param first  the event id
     * @param second the payload
     */
    public BusEvent(String first, Object second) {
        super(first, second);
    }
}
