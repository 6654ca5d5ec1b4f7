/*
 * Read-only Collection adapter over a PersistentList; AbstractCollection builds the rest from the
 * delegated iterator and size, and its add throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

class IndexableCollectionView extends AbstractCollection {

    final PersistentList indexable;

    IndexableCollectionView(PersistentList indexable) {

        this.indexable = indexable;
    }

    @Override
    public Iterator iterator() {

        return indexable.iterator();
    }

    @Override
    public int size() {

        return indexable.size();
    }
}
