/*
 * Countable view of a collection whose elements pass through mapper as they are iterated. Size
 * comes from the collection, and nothing is computed or stored up front.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.function.Function;

final class MappedCountable extends AbstractImmutableCollection {

    final Collection source;
    final Function mapper;

     MappedCountable(Collection source, Function mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public Iterator iterator() {
        return new MappedCountableIterator(this, source.iterator());
    }

}
