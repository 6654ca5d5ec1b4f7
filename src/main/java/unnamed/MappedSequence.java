/*
 * Turns a double sequence into a list of objects by applying mapper to source.valueAt on each get.
 * The list has the source's size and stores no results.
 */
package unnamed;

import java.util.function.DoubleFunction;

class MappedSequence<V>
extends AbstractPersistentList<V> {
    final DoubleFunction<? extends V> mapper;
    final DoubleSequence source;

    MappedSequence(DoubleSequence source, DoubleFunction<? extends V> mapper) {
        super();
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public V get(int index) {
        return mapper.apply(source.valueAt(index));
    }

    @Override
    public int size() {
        return source.size();
    }
}
