package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An element of a singly linked chain. The chain ends at a null successor or where it comes back
 * to its first element.
 */
public interface LinkedNode {

    /**
     * The next element of the chain, or null at its end.
     */
    Object getNext();

    /**
     * The chain starting at first, in chain order; empty for a null first.
     */
    static <T> List<T> toList(T first) {
        List<T> list = new ArrayList<>();
        for (T node : iterate(first)) {
            list.add(node);
        }
        return list;
    }

    /**
     * Walks the chain starting at first on every iterator call; empty for a null first.
     */
    static <T> Iterable<T> iterate(T first) {
        return () -> new Iterator<T>() {
            private T current = first;

            @Override
            public boolean hasNext() {
                return current != null;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T next() {
                if (current == null) {
                    throw new NoSuchElementException();
                }
                T result = current;
                current = (T) ((LinkedNode) result).getNext();
                if (current == first) {
                    current = null;
                }
                return result;
            }
        };
    }
}
