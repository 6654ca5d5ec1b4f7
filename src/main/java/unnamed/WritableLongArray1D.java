/*
 * Writable long array whose boxed setAt(index, value) unboxes the value into setLong(value,
 * index).
 */
package unnamed;

public interface WritableLongArray1D
	extends LongArray1D, OneDimensionalArray<Long> {
	

	public static final WritableLongArray1D EMPTY = new EmptyWritableLongArray1D();
	
	void setLong(long value, int index);
	
	@Override
	default void setAt(int index, Long value) {
		setLong(value, index);
	}
	
}
