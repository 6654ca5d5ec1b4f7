/*
 * Wraps a short array as an indexable sequence; the array is held, not copied, so later writes to
 * it show through.
 */
package unnamed;

final class ArrayShortIndexable extends AbstractShortIndexable {
    final short[] values;

    ArrayShortIndexable(short[] values) { this.values = values; }

    @Override public int size() { return values.length; }

    @Override
    public short shortAt(int index) {
        return values[index];
    }
}
