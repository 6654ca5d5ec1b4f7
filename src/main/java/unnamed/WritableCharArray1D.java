/*
 * Writable char array whose boxed setAt(index, value) unboxes the value into setChar(value,
 * index).
 */
package unnamed;

public interface WritableCharArray1D
	extends CharArray1D, OneDimensionalArray<Character> {
	
	public static final WritableCharArray1D EMPTY = new EmptyWritableCharArray1D();
	
	void setChar(char value, int index);

    @Override
    default void setAt(int index, Character value) {
        setChar(value, index);
    }
	
}
