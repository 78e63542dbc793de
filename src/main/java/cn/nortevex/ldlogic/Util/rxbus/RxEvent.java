/*
 * Holds a string key and an arbitrary object value together as one immutable pair.
 */
package cn.nortevex.ldlogic.Util.rxbus;

import androidx.core.util.Pair;

public class RxEvent extends Pair<String, Object> {

    public RxEvent(String key, Object value) {
        super(key, value);
    }
}
