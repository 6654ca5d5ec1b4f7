/*
 * View of length elements of source starting at offset; each index is checked against the view's
 * own length and then shifted by offset.
 */
package unnamed;

/** Simple slicing implementation that defers all storage work to the source. */
class SlicedSequence extends AbstractDoubleSequence {
    final int length;
    final int offset;
    final DoubleSequence source;

    SlicedSequence(DoubleSequence source, int length, int offset) {
        super();
        this.source = source;
        this.length = length;
        this.offset = offset;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public double valueAt(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("No such element: " + index);
        }

        return source.valueAt(index + offset);
    }

    @Override
    public AbstractDoubleSequence slice(int fromIndex, int toIndex) {
        // The checks use this view's length, so a request that runs past the view fails even when
        // source has more elements.
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        } else if (toIndex > length) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                ") > toIndex(" + toIndex + ")");
        }

        // Re-slices the source directly rather than wrapping this view, so nested slices never
        // stack: slicing [2,5) of a view at offset 3 asks source for [5,8).
        return source.slice(offset + fromIndex, offset + toIndex);
    }
}
