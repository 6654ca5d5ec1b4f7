/*
 * Writable char 3D array whose boxed set unboxes the value and passes it to setChar.
 */
package unnamed;

public interface WritableCharArray3D
	extends CharArray3D, WritableArray3D<Character> {
	
	public static final WritableCharArray3D EMPTY = new EmptyWritableCharArray3D();
	
	void setChar(char value, int x, int y, int z);
	
	@Override
	default void set(Character value, int x, int y, int z) {
		setChar(value, x, y, z);
	}
	
}
