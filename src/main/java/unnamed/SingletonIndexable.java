/*
 * Immutable one-element list: get accepts only index 0, first and last both return the held value,
 * and the JDK views are singleton lists over it.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class SingletonIndexable extends AbstractPersistentList {

    final Object value;

    SingletonIndexable(Object value) {

        this.value = value;
    }

    @Override
    public int size() {

        return 1;
    }

    @Override
    public Object get(int index) {

        if (index != 0)
            throw new IndexOutOfBoundsException("index is " + index + " for size 1!");

        return value;
    }

    @Override
    public boolean isEmpty() {

        return false;
    }

    @Override
    public PersistentList toList() {

        // Already immutable, so it is its own list form.
        return this;
    }

    @Override
    public Collection asCollection() {

        return Collections.singletonList(value);
    }

    @Override
    public List asList() {

        return Collections.singletonList(value);
    }

    @Override
    public PersistentList sorted(Comparator comparator) {

        // One element is already in order, so the comparator is ignored and PersistentList.single
        // is asked for a list of the value.
        return PersistentList.single(value);
    }

    @Override
    public Object first() {

        return value;
    }

    @Override
    public Object last() {

        return value;
    }
}
