/*
 * Wraps a long array without copying it; get has no range check of its own and relies on the
 * array's bounds check.
 */
package unnamed;

final class LongArrayIndexable extends AbstractLongIndexable {

    final long[] values;

    LongArrayIndexable(long[] values) {

        this.values = values;
    }

    @Override
    public int size() {

        return values.length;
    }

    @Override
    public long get(int index) {

        return values[index];
    }
}
