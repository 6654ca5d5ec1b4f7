/*
 * Writable int array whose boxed setAt(index, value) unboxes the value into setInt(value, index).
 */
package unnamed;

public interface WritableIntArray1D
	extends IntArray1D, OneDimensionalArray<Integer> {
	

	public static final WritableIntArray1D EMPTY = new EmptyWritableIntArray1D();
	
	void setInt(int value, int index);
	
	@Override
	default void setAt(int index, Integer value) {
		setInt(value, index);
	}
	
}
