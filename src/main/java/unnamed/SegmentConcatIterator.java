/*
 * Chains the iterators that segmentIterators hands out into one sequence. Both the constructor and
 * next move current past exhausted iterators, so current is either null or has an element. That
 * invariant is what lets hasNext be a plain null check.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the given iterators one after another.
 */
class SegmentConcatIterator<T> implements Iterator<T> {

    final Iterator<Iterator<T>> segmentIterators;
    private Iterator<T> current;
    final TreeImmutableList owner;

    SegmentConcatIterator(TreeImmutableList owner, Iterator<Iterator<T>> segmentIterators) {
        this.owner = owner;
        this.segmentIterators = segmentIterators;
        // With segments [], [], [a], the loop below skips both empty ones and current lands on the
        // third.
        this.current = segmentIterators.hasNext() ? segmentIterators.next() : null;
        while(this.current!=null && !this.current.hasNext()) {
            this.current = segmentIterators.hasNext() ? segmentIterators.next() : null;
        }
    }

    @Override
    public T next() {
        if(this.current==null) {
            throw new NoSuchElementException("Cannot iterate past the end!");
        } else {
            // The invariant guarantees that this call has an element to return.
            T result = this.current.next();
            // Skips exhausted iterators right after each next, so hasNext only checks current. A
            // null current marks the end.
            while(!this.current.hasNext()) {
                if(this.segmentIterators.hasNext()) {
                    this.current = this.segmentIterators.next();
                } else {
                    this.current = null;
                    break;
                }
            }
            return result;
        }
    }

    @Override
    public boolean hasNext() {
        // Correct only because next and the constructor never leave an empty current behind.
        return this.current!=null;
    }
}
