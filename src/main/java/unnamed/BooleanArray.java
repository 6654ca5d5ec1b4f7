package unnamed;

/**
 * General mutable 1-dimensional array with primitive boolean support.
 * @see OneDimensionalArray
 * @see BooleanPrimitiveArray
 */
public interface BooleanArray extends OneDimensionalArray<Boolean>, BooleanPrimitiveArray {

	BooleanArray emptyBooleanArray = new EmptyBooleanArray();

	void setBoolean(boolean v, int index);

	@Override
	default void setAt(int index, Boolean value) {
		// A null value fails on unboxing; setBoolean takes the index second.
		setBoolean(value, index);
	}
}
