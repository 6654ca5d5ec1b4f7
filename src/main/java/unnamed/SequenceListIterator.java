/*
 * Moves a cursor over a DoubleSequence in both directions and boxes each value. The cursor sits
 * between elements, so next reads at the cursor and then advances, while previous steps back first
 * and then reads. Every mutating operation throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/** Read-only list iterator over a {@link DoubleSequence}. */
class SequenceListIterator implements ListIterator<Double> {
    final DoubleSequence sequence;

    private int cursor;

    SequenceListIterator(DoubleSequence numbers) {
        sequence = numbers;
        this.cursor = 0;
    }

    @Override
    public boolean hasNext() {
        // Size is read again on each call rather than stored.
        return cursor < sequence.size();
    }

    public Double nextValue() {
        if (cursor >= sequence.size()) {
            throw new NoSuchElementException("index: " + cursor);
        } else {
            return sequence.valueAt(cursor++);
        }
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    public Double previousValue() {
        if (cursor == 0) {
            throw new NoSuchElementException("index: " + -1);
        } else {
            // The decrement comes first: after next returned index 2 the cursor is 3, and previous
            // returns index 2 again.
            return sequence.valueAt(--cursor);
        }
    }

    @Override
    public int nextIndex() {
        return cursor;
    }

    @Override
    public int previousIndex() {
        // At the start this gives -1, as ListIterator requires.
        return cursor - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void setValue(Double aDouble) {
        throw new UnsupportedOperationException();
    }

    public void addValue(Double aDouble) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Double aDouble) {
        addValue(aDouble);
    }

    @Override
    public void set(Double aDouble) {
        setValue(aDouble);
    }

    @Override
    public Double previous() {
        return previousValue();
    }

    @Override
    public Double next() {
        return nextValue();
    }
}
