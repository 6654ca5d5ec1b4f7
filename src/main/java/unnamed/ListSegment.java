/*
 * Pairs a sub-list with its starting position in the enclosing tree list, so end() gives the first
 * position after it.
 */
package unnamed;

class ListSegment<T> {
    final int offset;
    final ImmutableList<T> list;

    public ListSegment(final int offset, final ImmutableList<T> list) {
        this.offset = offset;
        this.list = list;
    }

    public int end() {
        return this.offset + list.size();
    }
}
