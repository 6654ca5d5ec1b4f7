package unnamed;

/**
 * A segment and its start index in the whole list; end() is exclusive.
 */
class Segment2<T> {
    final int offset;
    final ImmutableList<T> list;

    public Segment2(final int offset, final ImmutableList<T> list) {
        this.offset = offset;
        this.list = list;
    }

    public int end() {
        return this.offset + list.size();
    }
}
