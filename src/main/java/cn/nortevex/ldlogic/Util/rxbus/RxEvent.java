package cn.nortevex.ldlogic.Util.rxbus;

import b.g.i.d_2;

/**
 * Pairs a String key with an arbitrary payload, both passed unchanged to the superclass.
 */
public class RxEvent extends d_2<String, Object> {

    public RxEvent(String key, Object value) {
        super(key, value);
    }
}
