/*
 * Iterable that chains several iterables end to end.
 */
package unnamed;

import java.util.Iterator;

public class ConcatIterable<T> implements Iterable<T> {

    @SafeVarargs
    public ConcatIterable(Iterable<? extends T>... iterables) {
        this(EmptyIterators.asList(iterables));
    }

    public ConcatIterable(Iterable<? extends Iterable<? extends T>> iterables) {
        this.iterables = iterables;
    }

    private final Iterable<? extends Iterable<? extends T>> iterables;

    @Override
    public Iterator<T> iterator() {
        // Each call builds fresh inner iterators, so the chain can be walked more than once as
        // long as its parts can.
        return new ConcatIterator<>(EmptyIterators.mapped(iterables, Iterable::iterator));
    }
}
