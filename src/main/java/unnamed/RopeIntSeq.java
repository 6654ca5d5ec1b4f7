package unnamed;

/**
 * Sequence built from immutable segments, each stored with its start index so lookups can
 * binary-search. Holds at most 64 segments.
 */
final class RopeIntSeq extends AbstractImmutableIntList {

    private final AbstractImmutableIntList[] segments;
    /** offsets[i] is the index of the first value of segments[i]. */
    private final int[] offsets;
    private final int count;
    private final long capacity;

    RopeIntSeq(AbstractImmutableIntList[] segments) {
        this.segments = segments;
        this.offsets = new int[segments.length];
        int offset = 0;
        long maxCapacity = 64L;
        for (int i = 0; i < segments.length; i++) {
            offsets[i] = offset;
            offset += segments[i].size();
            maxCapacity = Math.max(maxCapacity, segments[i].getCapacity());
        }
        this.count = offset;
        // 64 segments of the largest segment capacity.
        this.capacity = 64L * maxCapacity;
    }

    @Override
    public AbstractImmutableIntList insert(int index, int e) {
        if (count == Integer.MAX_VALUE) {
            throw new RuntimeException("Size is becoming too large for 32bit integer!");
        }
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d]!", index, count));
        }
        AbstractImmutableIntList result = tryInsert(index, e);
        if (result != null) {
            return result;
        }
        if (index == count) {
            // No room for another segment: this rope and a one-value leaf become a deeper rope.
            return new RopeIntSeq(new AbstractImmutableIntList[]{this, new LeafIntSeq(e)});
        }
        // Rebuilds the whole sequence with the value in place.
        int[] values = new int[count + 1];
        copyTo(values, 0, 0, index);
        values[index] = e;
        copyTo(values, index + 1, index, count - index);
        return IntLists.of(values);
    }

    /**
     * Tries the segment holding the index, then appending a new segment. Returns null when there
     * is no room.
     */
    @Override
    public AbstractImmutableIntList tryInsert(int index, int e) {
        int s = findSegment(index);
        AbstractImmutableIntList segment = segments[s].tryInsert(index - offsets[s], e);
        if (segment != null) {
            AbstractImmutableIntList[] copy = segments.clone();
            copy[s] = segment;
            return new RopeIntSeq(copy);
        }
        if (index == count && segments.length < 64) {
            AbstractImmutableIntList[] copy = new AbstractImmutableIntList[segments.length + 1];
            System.arraycopy(segments, 0, copy, 0, segments.length);
            copy[segments.length] = new LeafIntSeq(e);
            return new RopeIntSeq(copy);
        }
        return null;
    }

    /**
     * Full when all 64 segment slots are used and every segment is full.
     */
    @Override
    public boolean isFull() {
        if (segments.length < 64) {
            return false;
        }
        for (AbstractImmutableIntList s : segments) {
            if (!s.isFull()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public int get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d[!", index, count));
        }
        int s = findSegment(index);
        return segments[s].get(index - offsets[s]);
    }

    @Override
    public int copyTo(final int[] arr, int offset, int index, final int length) {
        int end = index + length;
        int s = length == 0 ? 0 : findSegment(index);
        while (index < end) {
            int local = index - offsets[s];
            int n = Math.min(segments[s].size() - local, end - index);
            offset = segments[s].copyTo(arr, offset, local, n);
            index += n;
            s++;
        }
        return offset;
    }

    // binary search for the segment holding the index; the end position maps to the last segment
    private int findSegment(int index) {
        if (index >= count) {
            return segments.length - 1;
        }
        int lo = 0, hi = segments.length - 1;
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (offsets[mid] <= index) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }
}
