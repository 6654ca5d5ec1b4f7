/*
 * Builds generic immutable lists. Inputs of up to 64 elements become one SmallImmutableList.
 * Longer inputs are cut into consecutive segments, each built recursively, and joined under a
 * TreeImmutableList. One shared empty instance serves every element type.
 */
package unnamed;

class ImmutableLists {

    private static ImmutableList<Object> EMPTY=new EmptyImmutableList();

    static <E> ImmutableList<E> empty() {
        // The raw cast is harmless because the empty list holds no element of any type.
        return (ImmutableList)EMPTY;
    }

    static <E> ImmutableList<E> ofRange(final E[] elements, final int offset, final int length) {
        if(length<=64) {
            return new SmallImmutableList<>(elements, offset, length);
        } else {
            // pick how many elements go into each sub-list
            int segmentSize = 64;
            // Trace: for length 100 the size stays 64, since 4096 is not below 100. For length
            // 5000 it becomes 4096, then the next candidate is Integer.MAX_VALUE and the loop
            // stops, so any longer input also gets 4096.
            for (int nextSize = 4096; nextSize < length; nextSize = Integer.MAX_VALUE / segmentSize < 64 ? segmentSize * 64 : Integer.MAX_VALUE) {
                segmentSize = nextSize;
            }
            var segments = new ImmutableList[(length + segmentSize - 1) / segmentSize];
            var segment = 0;
            int index;
            // Every range before the last is a full segment; the index >= 0 check stops the loop
            // if adding segmentSize overflows.
            final int max = length - segmentSize;
            for (index = 0; index < max && index >= 0; index = index + segmentSize) {
                segments[segment++] = ofRange(elements, offset + index, segmentSize);
            }
            // Trace for length 100: the loop makes one 64-element segment, and this line adds the
            // remaining 36.
            segments[segment] = ofRange(elements, offset + index, length - index);
            return new TreeImmutableList<>(segments);
        }
    }

    @SafeVarargs
    static <E> ImmutableList<E> of(E... elements) {
        final int length = elements.length;
        if (length == 0) {
            return empty();
        } else if (length <= 64) {
            // The varargs array itself becomes the backing store.
            return new SmallImmutableList<>(elements);
        } else {
            return ofRange(elements, 0, length);
        }
    }

    static <E> ImmutableList<E> copyOf(PersistentList<? extends E> list) {
        if (list.isEmpty()) {
            return empty();
        } else if(list instanceof ImmutableList) {
            // The list is already immutable, so it is shared rather than copied.
            return (ImmutableList<E>)list;
        } else {
            final int length = list.size();
            if (length <= 64) {
                return new SmallImmutableList<>((E[]) list.toArray());
            } else {
                // pick how many elements go into each sub-list
                int segmentSize = 64;
                for (int nextSize = 4096; nextSize < length; nextSize = Integer.MAX_VALUE / segmentSize < 64 ? segmentSize * 64 : Integer.MAX_VALUE) {
                    segmentSize = nextSize;
                }
                var segments = new ImmutableList[(length + segmentSize - 1) / segmentSize];
                var segment = 0;
                int index;
                final int max = length - segmentSize;
                for (index = 0; index >= 0 && index < max; index = index + segmentSize) {
                    segments[segment++] = copyOf(list.subList(index, index + segmentSize));
                }
                segments[segment] = copyOf(list.subListFrom(index));
                return new TreeImmutableList<>(segments);
            }
        }
    }
}
