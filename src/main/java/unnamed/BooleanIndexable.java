/*
 * Boolean sequence interface whose default slicing checks bounds and returns a view over this
 * sequence, and whose unwrapped value is built from toArray as an array-backed indexable.
 */
package unnamed;

public interface BooleanIndexable extends BooleanVector, Unwrappable<BooleanIndexable> {

    AbstractBooleanIndexable EMPTY3 = new EmptyBooleanIndexable();

    @Override
    default AbstractBooleanIndexable subVector(int fromIndex, int toIndex) {

        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size())
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");

        // Even an empty range gets a new view here rather than the EMPTY3 constant.
        return new BooleanSubIndexable(this, toIndex - fromIndex, fromIndex);
    }

    @Override
    default AbstractBooleanIndexable tail(int fromIndex) {

        // A negative fromIndex counts back from the end: with size 5, tail(-2) becomes
        // subVector(3, 5), the last two elements.
        return subVector(fromIndex < 0 ? size() + fromIndex : fromIndex, size());
    }

    @Override
    default BooleanIndexable getValue() {

        return of(toArray());
    }

    static AbstractBooleanIndexable of(boolean[] values) {

        return new BooleanArrayIndexable(values);
    }
}
