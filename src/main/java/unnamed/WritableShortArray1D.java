/*
 * Writable short array whose boxed setAt(index, value) unboxes the value into setShort(value,
 * index), with the arguments in reversed order.
 */
package unnamed;

public interface WritableShortArray1D
	extends ShortArray1D, OneDimensionalArray<Short> {
	
	public static final WritableShortArray1D EMPTY = new EmptyWritableShortArray1D();

    void setShort(short value, int index);
    
    @Override
    default void setAt(int index, Short value) {
        setShort(value, index);
    }
    
}
