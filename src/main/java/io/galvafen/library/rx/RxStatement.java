/*
 * Holds Rx helpers. forEach turns each emitted list into one Indexed item per element.
 */
package io.galvafen.library.rx;

import java.util.List;

import rx.Observable;

/**
 * rx 中的语句
 */
public class RxStatement {

    /**
     * 把列表拆成带下标的逐项发射
     */
    public static class forEach<T> implements Observable.Transformer<List<T>, Indexed<T>> {

        @Override
        public Observable<Indexed<T>> call(Observable<List<T>> observable) {
            // concatMap keeps lists in order, emitting every item of one list before the next list
            // starts. An empty list emits nothing, and [a, b] gives (0, a) then (1, b).
            return observable.concatMap(list -> Observable.range(0, list.size())
                    .map(index -> new Indexed<>(index, list.get(index))));
        }
    }

    public static class Indexed<T> {

        private final long index;

        private final T value;

        public Indexed(long index, T value) {
            this.index = index;
            this.value = value;
        }

        public long index() {
            return index;
        }

        public T value() {
            return value;
        }
    }
}
