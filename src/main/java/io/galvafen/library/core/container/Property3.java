/*
 * Holder of three values of unrelated types, each set once in the constructor and never changed;
 * any of them may be null.
 */
package io.galvafen.library.core.container;

/**
 * 三个值的组合
 */
public class Property3<A, B, C> {

    private final A first;

    private final B second;

    private final C third;

    public Property3(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }
}
