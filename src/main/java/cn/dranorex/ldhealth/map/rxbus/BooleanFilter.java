/*
 * Rx predicate that passes only Boolean instances; null yields false.
 */
package cn.dranorex.ldhealth.map.rxbus;

import rx.functions.Func1;

class BooleanFilter implements Func1<Object, Boolean> {

    @Override
    public Boolean call(Object object) {
        return (object instanceof Boolean);
    }
}
