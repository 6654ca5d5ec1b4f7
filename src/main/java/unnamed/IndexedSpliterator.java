/*
 * Spliterator over positions index up to end of a PersistentList, reading each element with get.
 * Splitting hands out the first half of the remaining range and keeps the second, so element order
 * is kept and sizes stay exact.
 */
package unnamed;

import java.util.Spliterator;
import java.util.function.Consumer;

public class IndexedSpliterator<TElem> implements Spliterator<TElem> {

    private final PersistentList<TElem> source;
    private int index;
    private final int end;
    private final int characteristics;

    public IndexedSpliterator(PersistentList<TElem> src) {
        this(src, 0, src.size(), false);
    }

    public IndexedSpliterator(PersistentList<TElem> src, int offset, int end, boolean fixed) {
        // The fixed flag only adds IMMUTABLE; ORDERED, SIZED and SUBSIZED are reported either way.
        this(src, offset, end, fixed ? ORDERED | SIZED | SUBSIZED | IMMUTABLE : ORDERED | SIZED | SUBSIZED);
    }

    private IndexedSpliterator(PersistentList<TElem> source, int index, int end, int characteristics) {
        this.source = source;
        this.index = index;
        this.end = end;
        this.characteristics = characteristics;
    }

    @Override
    public boolean tryAdvance(Consumer<? super TElem> action) {
        if (index < end) {
            action.accept(source.get(index++));
            return true;
        }
        return false;
    }

    public IndexedSpliterator<TElem> splitHalf() {
        // Split at the midpoint of what remains: index 0 and end 10 give a new spliterator for [0,
        // 5) while this one keeps [5, 10). With one element left, i1 equals i0 and null means no
        // split.
        int i0 = index, i1 = (i0 + end) / 2;
        if (i0 < i1) {
            this.index = i1;
            return new IndexedSpliterator<>(source, i0, i1, characteristics);
        }
        return null;
    }

    @Override
    public long estimateSize() {
        // Exact count of elements still to visit, matching the SIZED flag.
        return end - index;
    }

    @Override
    public int characteristics() {
        return characteristics;
    }

    @Override
    public Spliterator trySplit() {
        return splitHalf();
    }
}
