/*
 * Abstract RxJava predicate over any object, adding nothing to Func1.
 */
package cn.dranorex.ldhealth.bus;

import rx.functions.Func1;

abstract class BooleanFilter implements Func1<Object, Boolean> {
}
