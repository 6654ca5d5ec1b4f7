/*
 * Live Countable view of a Collection: size and iteration go to the collection on each call, so
 * later changes to it are visible.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

final class CollectionCountable extends AbstractImmutableCollection {

    final Collection source;

     CollectionCountable(Collection source) {
        this.source = source;
    }


    @Override
    public int size() {
        return source.size();
    }

    @Override
    public Iterator iterator() {
        return new CollectionCountableIterator(this, source.iterator());
    }

}
