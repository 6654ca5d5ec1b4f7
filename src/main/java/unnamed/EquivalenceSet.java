/*
 * Set whose membership is decided by a pluggable Equivalence instead of equals and hashCode,
 * backed by a linked list in insertion order. Each lookup, add and remove scans the list, so add
 * checks contains first to keep one element per equivalence class, and the bulk operations repeat
 * the single-element ones, making them quadratic.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class EquivalenceSet<E> implements Set<E> {

    private final Equivalence<? super E> equivalence;
    private final List<E> elements;

    public EquivalenceSet() {

        this(Equivalences.equalsEquivalence);
    }

    public EquivalenceSet(Equivalence<? super E> equivalence) {

        this.equivalence = equivalence;
        this.elements = new LinkedList<>();
    }

    @Override
    public int size() {

        return elements.size();
    }

    @Override
    public boolean isEmpty() {

        return elements.isEmpty();
    }

    @Override
    public boolean contains(Object o) {

        // The stored element goes first and the probe second; the unchecked casts do not fail at
        // runtime, so a probe of an unrelated type reaches the equivalence as it is.
        for (Object e : elements)
            if (equivalence.areEqual((E)e, (E)o))
                return true;

        return false;
    }

    @Override
    public Iterator<E> iterator() {

        // The backing list's iterator is returned, so its remove takes elements out of the set
        // directly.
        return elements.iterator();
    }

    @Override
    public Object[] toArray() {

        return elements.toArray();
    }

    @Override
    public <U> U[] toArray(U[] a) {

        return elements.toArray(a);
    }

    @Override
    public boolean add(E e) {

        // Returns false and keeps the earlier stored element when an equivalent one is already
        // present.
        if(!contains(e)) {
            elements.add(e);
            return true;
        }

        return false;
    }

    @Override
    public boolean remove(Object o) {

        ListIterator it = elements.listIterator();

        while(it.hasNext()) {

            if(equivalence.areEqual((E)it.next(), (E)o)) {
                // Only the first equivalent element is taken out before returning.
                it.remove();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean containsAll(Collection<?> c) {

        for (Object e : c)
            if (!contains(e))
                return false;

        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {

        boolean modified = false;

        for (Object e : c)
            if (add((E)e))
                modified = true;

        return modified;
    }

    @Override
    public boolean retainAll(Collection<?> c) {

        boolean modified = false;

        ListIterator iterator = elements.listIterator();

        entries:
        while (iterator.hasNext()) {

            Object e = iterator.next();

            // An element stays when some member of c is equivalent to it; an empty c removes
            // everything.
            for(Object o : c) {

                if(equivalence.areEqual((E)e, (E)o))
                    continue entries;
            }

            iterator.remove();
            modified = true;
        }

        return modified;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean modified = false;

        for(Object e : c)
            if(remove(e))
                modified = true;

        return modified;
    }

    @Override
    public void clear() {

        elements.clear();
    }
}
