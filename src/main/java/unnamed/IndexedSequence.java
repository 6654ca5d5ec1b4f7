/*
 * Presents a PersistentList as doubles by applying mapper to the element at each index on every
 * read. Nothing is cached, so mapper runs once per access.
 */
package unnamed;

import java.util.function.ToDoubleFunction;

final class IndexedSequence<L>
extends AbstractDoubleSequence {
    final ToDoubleFunction<? super L> mapper;
    final PersistentList<L> source;

    IndexedSequence(ToDoubleFunction<? super L> mapper, PersistentList<L> source) {
        super();
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public double valueAt(int index) {
        return mapper.applyAsDouble(source.get(index));
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public boolean isEmpty() {
        return source.isEmpty();
    }
}
