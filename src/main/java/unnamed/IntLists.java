package unnamed;

/**
 * Builds immutable int lists. Up to 64 ints become a LeafIntSeq. Longer inputs are split into
 * consecutive segments, each built recursively, and joined under a RopeIntSeq. Empty input yields
 * one shared EmptyIntList.
 */
class IntLists {

    private static AbstractImmutableIntList EMPTY=new EmptyIntList();

    static AbstractImmutableIntList ofRange(final int[] elements, final int offset, final int length) {
        if(length<=64) {
            return new LeafIntSeq(elements, offset, length);
        } else {
            // pick how many elements go into each sub-list
            int segmentSize = 64;
            // For length 200 the size stays 64, because 4096 is not below 200. For length 10000 it
            // becomes 4096, and the next candidate is Integer.MAX_VALUE, which ends the loop.
            for (int nextSize = 4096; nextSize < length; nextSize = Integer.MAX_VALUE / segmentSize < 64 ? segmentSize * 64 : Integer.MAX_VALUE) {
                segmentSize = nextSize;
            }
            // Ceiling division: 200 ints at 64 per segment need 4 segments.
            var segments = new AbstractImmutableIntList[(length + segmentSize - 1) / segmentSize];
            var segment = 0;
            int index;
            final int max = length - segmentSize;
            for (index = 0; index < max && index >= 0; index = index + segmentSize) {
                segments[segment++] = ofRange(elements, offset + index, segmentSize);
            }
            // The tail takes whatever remains, between 1 and segmentSize ints; for length 200 it
            // holds 8.
            segments[segment] = ofRange(elements, offset + index, length - index);
            return new RopeIntSeq(segments);
        }
    }

    static AbstractImmutableIntList of(int... elements) {
        final int length = elements.length;
        if (length == 0) {
            return EMPTY;
        } else if (length <= 64) {
            return new LeafIntSeq(elements);
        } else {
            return ofRange(elements, 0, length);
        }
    }

    static AbstractImmutableIntList copyOf(IntSeq list) {
        // Unlike the generic builder, this one copies every non-empty input, even one that is
        // already an immutable int list.
        if (list.isEmpty()) {
            return EMPTY;
        } else {
            final int length = list.size();
            if (length <= 64) {
                return new LeafIntSeq(list.toArray());
            } else {
                // pick how many elements go into each sub-list
                int segmentSize = 64;
                for (int nextSize = 4096; nextSize < length; nextSize = Integer.MAX_VALUE / segmentSize < 64 ? segmentSize * 64 : Integer.MAX_VALUE) {
                    segmentSize = nextSize;
                }
                var segments = new AbstractImmutableIntList[(length + segmentSize - 1) / segmentSize];
                var segment = 0;
                int index;
                final int max = length - segmentSize;
                for (index = 0; index >= 0 && index < max; index = index + segmentSize) {
                    // Each full segment is built from a sub-sequence view, recursing until the
                    // pieces fit in a leaf.
                    segments[segment++] = copyOf(list.subSeq(index, index + segmentSize));
                }
                segments[segment] = copyOf(list.subSeqFrom(index));
                return new RopeIntSeq(segments);
            }
        }
    }
}
