/*
 * Countable holding exactly one element, with shortcuts that skip iteration for the list, sorting,
 * first and last operations.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;

final class SingletonCountable extends AbstractImmutableCollection {

    final Object element;

    SingletonCountable(Object element) {
        this.element = element;
    }


    @Override
    public int size() {
        return 1;
    }


    @Override
    public Iterator iterator() {
        return new SingletonIterator(element);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public PersistentList toList() {
        return PersistentList.single(element);
    }

    @Override
    public PersistentList sorted(Comparator comp) {
        // A single element is already in order, so the comparator is never called.
        return PersistentList.single(element);
    }

    @Override
    public Object first() {
        // first and last return the same stored element, which may be null since the constructor
        // accepts any value.
        return element;
    }

    @Override
    public Object last() {
        return element;
    }
}
