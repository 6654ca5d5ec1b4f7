/*
 * Wraps a boolean array as a fixed-size indexable without copying it, so later writes to the array
 * show through.
 */
package unnamed;

final class BooleanArrayIndexable extends AbstractBooleanIndexable {

    final boolean[] values;

    BooleanArrayIndexable(boolean[] values) {

        this.values = values;
    }

    @Override
    public int size() {

        return values.length;
    }

    @Override
    public boolean get(int index) {

        return values[index];
    }
}
