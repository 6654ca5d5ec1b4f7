/*
 * Wraps an object array and maps an element to a double through mapper on every read; the array is
 * kept as given, and no results are stored.
 */
package unnamed;

import java.util.function.ToDoubleFunction;

final class ObjectSequence<T>
extends AbstractDoubleSequence {
    final T[] items;
    final ToDoubleFunction<? super T> mapper;

    ObjectSequence(T[] items, ToDoubleFunction<? super T> mapper) {
        super();
        this.items = items;
        this.mapper = mapper;
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public double valueAt(int index) {
        return mapper.applyAsDouble(items[index]);
    }
}
