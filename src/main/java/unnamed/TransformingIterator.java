package unnamed;

import java.util.Iterator;
import java.util.function.Function;

/**
 * Passes every element of source through mapper as it is read; remove goes to source.
 */
final class TransformingIterator<S, T> implements Iterator<T> {

    final Iterator<? extends S> source;
    final Function<? super S, ? extends T> mapper;

    TransformingIterator(Iterator<? extends S> source, Function<? super S, ? extends T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public T next() {
        return mapper.apply(source.next());
    }

    @Override
    public void remove() {
        source.remove();
    }
}
