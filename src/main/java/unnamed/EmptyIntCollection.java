/*
 * Collection with no ints: every operation short-circuits to an empty result, and the shared
 * IntCollection.EMPTY constant is an instance of it.
 */
package unnamed;

import java.util.PrimitiveIterator;
import java.util.function.IntConsumer;

final class EmptyIntCollection extends AbstractIntCollection {
    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public PrimitiveIterator.OfInt intIterator() {
        // Each call builds a new iterator, and it reports no elements.
        return new EmptyIntIterator(this);
    }

    @Override
    public int[] toArray() {
        return EmptyArrays.EMPTY_INTS;
    }

    @Override
    public int copyInto(int[] array, int startIndex) {
        // Nothing is written, so the next free index is startIndex itself.
        return startIndex;
    }

    @Override
    public <E extends Exception> void forEachIntChecked(IntConsumerEx<E> consumer) {
    }

    @Override
    public void forEachInt(IntConsumer consumer) {
    }

    @Override
    public IntSeq asIntList() {
        return IntSeq.EMPTY;
    }
}
