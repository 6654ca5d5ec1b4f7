package unnamed;

/**
 * {@link Array1D} implementation which allows writing objects to
 *    specific indices. Note that the parameters of
 *    {@link #setAt(int, Object)} are reversed compared to {@link #setAtIndices(Object, int...)}.
 */
public interface OneDimensionalArray<T> extends ObjectList<T>, MutableAccessor<T>, Array1D<T> {

	OneDimensionalArray<?> emptyArray = new EmptyOneDimensionalArray();

	@Override
	default void setAtIndices(T value, int... indices) {
		var len = indices.length;

		// Exactly one index is accepted; zero or several throw IllegalArgumentException.
		if(len != 1)
			throw new IllegalArgumentException("Invalid number of indexes for 1-dimensional array: " + len);

		// setAt takes the index first, the reverse of setAtIndices.
		setAt(indices[0], value);
	}
}
