/*
 * Persistent stack that exposes its top element and a popped stack, iterated from the top.
 */
package unnamed;

import java.util.Iterator;

public interface ImmutableStack<T> extends Iterable<T> {
    T peek();

    ImmutableStack<T> pop();

    boolean isEmpty();

    default Iterator<T> iterator() {
        // Iteration reads top to bottom and leaves this stack unchanged.
        return new ImmutableStackIterator(this);
    }

}
